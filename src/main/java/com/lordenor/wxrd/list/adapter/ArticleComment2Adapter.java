/*
 * Shows an article's comments as one flat adapter list. flattenComments turns each comment with
 * replies into the comment row, a cloned content row marked isBottom, and one child row per reply;
 * the constructor, addAll and insertAll all pass their input through it. getItemViewType picks a
 * section header, comment or child layout from the flags set there, and the bind methods read the
 * same flags to show or hide parts of each row. Taps go out through OnCommentListener, while
 * praising and reply loading call RxHttp directly. Loaded replies replace a parent's reply rows in
 * place, relying on the currentFloor and currentCount values set during flattening.
 */
package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.bean.ArticleComment;
import com.lordenor.wxrd.bean.SpanBean;
import com.lordenor.wxrd.rxhttp.HttpResponse;
import com.lordenor.wxrd.rxhttp.RxHttp;
import com.lordenor.wxrd.util.ImageLoaderHelper;
import com.lordenor.wxrd.util.StringUtils;
import com.lordenor.wxrd.util.TextFontUtils;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.comment.CommentHeader;
import com.woodys.core.control.anim.AnimationUtils;
import com.woodys.core.control.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文章评论适配器，将评论及其回复展开为列表项
 */
public class ArticleComment2Adapter extends MyBaseAdapter<ArticleComment> {

    /**
     * Cast from the constructor's context, so the adapter must be built with a FragmentActivity;
     * onPraiseSuccess updates the row only while this is non-null.
     */
    private FragmentActivity activity;
    private String articleId;
    private OnCommentListener commentListener;
    /**
     * Values returned by getItemViewType; getViewTypeCount reports 3, covering 0 to 2.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_CHILD = 2;
    private static final int TYPE_EXTRA = 3;
    private static final int REPLY_LIMIT = 5;
    /**
     * First floor number that appendReplies gives to fetched replies, counting upward from it.
     */
    private static final int FLOOR_OFFSET = 2;

    /**
     * Comments are flattened before reaching the base adapter; a null or empty list reaches it as
     * null.
     */
    public ArticleComment2Adapter(Context mContext, String articleId, ArrayList<ArticleComment> comments) {
        super(mContext, flattenComments(comments));
        activity = (FragmentActivity) mContext;
        this.articleId = articleId;
    }

    @Override
    public View getItemView(int viewType, int position, View convertView, ViewGroup parent) {
        // Only inflates. The child and comment layouts get a holder that the bind methods read
        // back with getTag, and any other type returns convertView as passed in.
        switch (viewType) {
            case TYPE_HEADER:
                convertView = inflateLayout(parent, R.layout.comment_header_item);
                break;
            case TYPE_CHILD:
                convertView = inflateItemWithHolder(parent, R.layout.article_child_comment_item, new
                        ChildHolder());
                break;
            case TYPE_COMMENT:
                convertView = inflateItemWithHolder(parent, R.layout.article_comment_item, new
                        ViewHolder());
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public void bindItemView(int viewType, int position, View contentView, ViewGroup parent) {
        switch (viewType) {
            case TYPE_HEADER:
                // Section header rows are those with a non-empty title, and the layout's root view
                // itself is used as the TextView.
                ArticleComment comment = getItem(position);
                ((TextView) contentView).setText(comment.title);
                break;
            case TYPE_CHILD:
                bindChildView(position, contentView);
                break;
            case TYPE_COMMENT:
                bindCommentView(position, contentView);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the header and content parts first, because a recycled view keeps what its previous
     * row showed. It then shows the header for isHeader rows and the content for isBottom rows; a
     * comment without replies has both flags and shows both.
     */
    private void bindCommentView(int position, View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final ArticleComment data = getItem(position);
        holder.headerLayout.setVisibility(View.GONE);
        holder.infoView.setVisibility(View.GONE);
        if (data.isHeader) {
            ImageLoaderHelper.getInstance().displayCircle(holder.avatarView, data.avatar);
            holder.userNameView.setText(data.nickname);
            holder.modelView.setText(App.getStr(R.string.comment_info_tag, (0 == data.add_time ? "刚刚" : DateUtils.formatTime(data
                    .add_time))));
            // A support count of zero or less shows as an empty string, and the count is drawn
            // selected when is_support is 1.
            holder.priseCountView.setText(App.getStr(R.string.comment_zan_value, String.valueOf(data.support <= 0 ? ""
                    : data.support)));
            holder.priseCountView.setSelected(1 == data.is_support);
            holder.headerLayout.setVisibility(View.VISIBLE);
        }
        if (data.isBottom) {
            holder.infoView.setText(data.content);
            holder.infoView.setLineSpacing(0, 1.1f);
            holder.infoView.setVisibility(View.VISIBLE);
        }
        // The divider shows only on a content row whose reply list is null or empty; other rows,
        // and content rows followed by replies, hide it.
        holder.lineView.setVisibility(!data.isBottom || null != data.reply && 0 != data.reply.size() ? View.GONE :
                View.VISIBLE);

        // Listeners are reset on every bind so they capture this row's data and position rather
        // than those of the row the view last showed.
        holder.priseCountView.setOnClickListener(v -> onPraiseClick(holder, data, v));
        holder.avatarView.setOnClickListener(v -> onAvatarClick(data, v));
        holder.replyView.setOnClickListener(v -> onCommentItemClick(position, data, v));
        holder.infoView.setOnClickListener(v -> onCommentMoreClick(position, data, v));
    }

    private void onPraiseClick(ViewHolder holder, ArticleComment data, View convertView) {
        praiseComment(holder, data);
    }

    private void onAvatarClick(ArticleComment data, View v) {
        if (commentListener != null) {
            commentListener.onHeaderClick(v, data);
        }
    }

    void onCommentItemClick(int position, ArticleComment data, View v) {
        if (null != commentListener) {
            commentListener.onCommentClick(v, position, data);
        }
    }

    void onCommentMoreClick(int position, ArticleComment data, View v) {
        if (null != commentListener) {
            commentListener.onMoreClick(v, position, data);
        }
    }

    /**
     * Renders one reply. The name span is the nickname cut to 12 with StringUtils.truncate,
     * followed by ':' and the content. The arrow shows only on floor 1, and the load bar and
     * divider follow isLoad and isLast.
     */
    private void bindChildView(int position, View convertView) {
        final ChildHolder holder = (ChildHolder) convertView.getTag();
        final ArticleComment data = getItem(position);
        TextFontUtils.buildSpannedText(holder.nameView, new SpanBean[]{SpanBean.create(StringUtils.truncate(data.nickname,
                12), 15).setColor(R.color.blue5), SpanBean.create(":" + data.content, 15).setColor(R.color
                .main_font_color)});
        holder.floorView.setText(String.valueOf(data.floor));
        holder.infoView.setText(data.content);
        holder.arrowView.setVisibility(1 == data.floor ? View.VISIBLE : View.GONE);
        holder.loadLayout.setVisibility(data.isLoad ? View.VISIBLE : View.GONE);
        holder.lineView.setVisibility(!data.isLast ? View.GONE : View.VISIBLE);

        convertView.setOnClickListener(v -> replyComment(data, position, v));
        // Restarts or clears the spinner from isLoading on each bind, so a recycled view neither
        // keeps spinning for a finished row nor stops for one still loading.
        if (data.isLoad) {
            if (data.isLoading) {
                AnimationUtils.startRotateAnimation(holder.loadImage, 0.0F, 360.0F, 1, 0.5F, 1, 0.5F, 3000L);
            } else {
                holder.loadImage.clearAnimation();
            }
        }
        holder.loadLayout.setOnClickListener(v -> onChildLoadClick(holder, data, position, v));
        holder.infoView.setOnClickListener(v -> onChildItemClick(position, data, v));
    }

    /**
     * Refuses replies to the current user's own reply. Otherwise it overwrites data.uid with ruid
     * on the stored item before passing it on, so the listener sees ruid as uid and any later
     * self-check on this row compares against ruid.
     */
    private void replyComment(ArticleComment data, int position, View v) {
        if (data.uid.equals(App.getUid())) {
            ToastUtils.showToast("不能对自己评论");
            return;
        }
        data.uid = data.ruid;
        if (null != commentListener) {
            commentListener.onReplyClick(v, position, data);
        }
    }

    private void onChildLoadClick(ChildHolder holder, ArticleComment data, int position, View v) {
        loadReplies(holder.loadImage, data, position);
    }

    private void onChildItemClick(int position, ArticleComment data, View v) {
        if (null != commentListener) {
            commentListener.onMoreClick(v, position, data);
        }
    }

    /**
     * Marks the row as loading before the request so a rebind during the wait keeps the spinner.
     * It then asks article_replycomment for the replies, passing the article id and the parent
     * comment's id.
     */
    private void loadReplies(View v, final ArticleComment data, final int position) {
        data.isLoading = true;
        AnimationUtils.startRotateAnimation(v, 0.0F, 360.0F, 1, 0.5F, 1, 0.5F, 3000L);
        Object[] args = new Object[]{articleId, data.parent.id};
        RxHttp.callItems("article_replycomment", ArticleComment.class, (o1, o2, o3) -> onRepliesLoaded(data, position, o1, o2, ((Map) o3)), args);
    }

    /**
     * The hasMore flag and outData from the response are ignored; only the reply list is used.
     */
    void onRepliesLoaded(ArticleComment data, int position, ArrayList<ArticleComment> replies, Boolean hasMore, Map<String, Object> outData) {
        appendReplies(data, position, replies);
    }

    /**
     * Numbers the fetched replies from FLOOR_OFFSET upward, copies in the parent's floorCount, and
     * flags the last reply to load more while floors remain. Example: floorCount 10 with 3 replies
     * gives floors 2, 3 and 4; since 2 + 3 = 5 is below 10, the third reply gets isLoad.
     */
    public void appendReplies(ArticleComment data, int position, ArrayList<ArticleComment> replies) {
        int floorCount = data.floorCount;
        int currentFloor = FLOOR_OFFSET;
        int count = replies.size();
        for (int i = 0; i < count; i++) {
            ArticleComment nestData = replies.get(i);
            nestData.currentFloor = currentFloor + i;
            nestData.floorCount = floorCount;
            if (i == count - 1) {
                if (currentFloor + count < floorCount) {
                    nestData.isLoad = true;
                }
            }
        }
        // Clears the tapped row's load state, which the spinner logic in bindChildView reads.
        data.isLoad = false;
        data.isLoading = false;
        // The tapped row is reply number currentFloor, so the reply rows to replace start
        // currentFloor - 1 rows above it.
        replaceReplies(position - data.currentFloor + 1, data, replies);
    }

    /**
     * Blocks praise of one's own comment (checked only when a uid is present) and a second praise.
     * Otherwise it sends prise_comment with the article id and comment id, and the count changes
     * only in onPraiseSuccess.
     */
    public void praiseComment(ViewHolder holder, ArticleComment item) {
        String uid = App.getUid();
        if (!TextUtils.isEmpty(uid) && uid.equals(item.uid)) {
            ToastUtils.showCustomToast(R.string.myself_review);
        } else if (1 == item.is_support) {
            ToastUtils.showCustomToast(R.string.already_review);
        } else {
            RxHttp.call(null, "prise_comment", response -> onPraiseSuccess(item, holder, response),
                    articleId, item.id);
        }
    }

    /**
     * Updates the item first so later binds show the new state, then updates the holder captured
     * when the row was bound. Example: support 0 shows an empty count, and after success it shows
     * 1.
     */
    private void onPraiseSuccess(ArticleComment item, ViewHolder holder, HttpResponse response) {
        if (activity != null) {
            ToastUtils.showPrompt(App.getStr(R.string.add_praise_success));
            item.is_support = 1;
            item.support += 1;
            if (null != holder.priseCountView) {
                holder.priseCountView.setSelected(true);
                holder.priseCountView.setText(App.getStr(R.string.comment_zan_value, String.valueOf(item.support <= 0 ? "" : item.support)));
            }
        }
    }

    /**
     * Removes data.currentCount rows starting at position, then inserts the replies at that index.
     * Example: a tapped reply at position 7 with currentFloor 2 and currentCount 2 gives start 6,
     * so rows 6 and 7 go and the new replies begin at 6. super.insertAll is used because the
     * override would flatten the replies again, marking each isHeader and drawing it as a comment
     * row.
     */
    public void replaceReplies(int position, ArticleComment data, ArrayList<ArticleComment> replies) {
        for (int i = 0; i < data.currentCount; i++) {
            items.remove(position);
        }
        super.insertAll(position, attachParent(data.parent, replies));
    }

    /**
     * Input is flattened as in the constructor, so callers pass top-level comments, not rows.
     */
    @Override
    public void insertAll(int position, ArrayList<ArticleComment> items) {
        super.insertAll(position, flattenComments(items));
    }

    /**
     * Numbers the replies from 1 and sets floorCount and currentCount to the list length. After
     * replaceReplies, loaded replies therefore carry floors 1 to length rather than the values
     * appendReplies set, while isLoad keeps its value. A null or empty list gives null.
     */
    private static ArrayList<ArticleComment> attachParent(ArticleComment parent, ArrayList<ArticleComment> replies) {
        if (null != replies && !replies.isEmpty()) {
            int length = replies.size();
            ArrayList<ArticleComment> list = new ArrayList<>();
            for (int i = 1; i <= length; i++) {
                ArticleComment subItem = replies.get(i - 1);
                subItem.parent = parent;
                // 查看更多回复时楼层
                subItem.floorCount = length;
                subItem.currentFloor = i;
                subItem.currentCount = length;
                list.add(subItem);
            }
            return list;
        }
        return null;
    }

    /**
     * Expands each comment with replies into rows in this order: the comment, a clone marked
     * isBottom, then its replies. With display set to 1, floorCount comes from the last reply's
     * floor and the reply on floor 2 gets the load bar; otherwise floorCount is the reply count.
     * Example: 3 replies, display 1 and last floor 9 give floorCount 9, currentFloor 1 to 3,
     * currentCount 3, and isLast on the third. A comment without replies stays one row with both
     * flags.
     */
    private static ArrayList<ArticleComment> flattenComments(ArrayList<ArticleComment> comments) {
        if (comments == null || comments.isEmpty()) {
            return null;
        }
        int size = comments.size();
        ArrayList<ArticleComment> temp = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ArticleComment comment = comments.get(i);
            temp.add(comment);
            List<ArticleComment> reply = comment.reply;
            if (null != reply && !reply.isEmpty()) {
                comment.isHeader = true;
                int currentCount = reply.size();
                boolean display = 1 == comment.display;
                int floorCount;
                if (display) {
                    ArticleComment last = reply.get(reply.size() - 1);
                    floorCount = last.floor;
                } else {
                    floorCount = currentCount;
                }
                ArticleComment tailComment = comment.clone();
                tailComment.parent = comment;
                tailComment.isBottom = true;
                tailComment.currentFloor = 0;
                temp.add(tailComment);
                for (int j = 1; j <= currentCount; j++) {
                    ArticleComment subItem = reply.get(j - 1);
                    subItem.parent = comment;
                    subItem.floorCount = floorCount;
                    subItem.currentFloor = j;
                    subItem.currentCount = currentCount;
                    if (display && 2 == subItem.floor) {
                        subItem.isLoad = true;
                    }
                    subItem.isLast = j == currentCount;
                    temp.add(subItem);
                }
            } else {
                comment.isHeader = true;
                comment.isBottom = true;
            }
        }
        return temp;
    }

    /**
     * Reads the last flattened row, which is the last reply, not the comment itself, when the
     * final comment has replies.
     */
    public String getLastId() {
        final ArticleComment data = getItem(getCount() - 1);
        return data.id;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The title check comes first, so a row with a title is a section header whatever its flags;
     * rows with neither isBottom nor isHeader are replies.
     */
    @Override
    public int getItemViewType(int position) {
        final ArticleComment data = getItem(position);
        int type;
        if (!TextUtils.isEmpty(data.title)) {
            type = TYPE_HEADER;
        } else if (data.isBottom || data.isHeader) {
            type = TYPE_COMMENT;
        } else {
            type = TYPE_CHILD;
        }
        return type;
    }

    /**
     * Appended comments are flattened the same way as in the constructor.
     */
    @Override
    public void addAll(ArrayList<ArticleComment> items) {
        super.addAll(flattenComments(items));
    }

    public static class ChildHolder {
        @ID(id = R.id.cl_comment_layout)
        public LinearLayout commentLayout;
        @ID(id = R.id.tv_comment_name)
        public TextView nameView;
        @ID(id = R.id.iv_comment_reply)
        public TextView replyView;
        @ID(id = R.id.tv_comment_floor)
        public TextView floorView;
        @ID(id = R.id.tv_comment_info)
        public TextView infoView;
        @ID(id = R.id.ll_load)
        public View loadLayout;
        @ID(id = R.id.iv_load_image)
        public View loadImage;
        @ID(id = R.id.iv_arrow)
        public View arrowView;
        @ID(id = R.id.view_line)
        public View lineView;
        @ID(id = R.id.ch_healder)
        public CommentHeader headerView;
    }

    /**
     * Holder for comment header and content rows, read back in bindCommentView and updated by
     * onPraiseSuccess.
     */
    public static class ViewHolder {
        @ID(id = R.id.ci_cover)
        public ImageView avatarView;
        @ID(id = R.id.tv_user_name)
        public TextView userNameView;
        @ID(id = R.id.tv_prise_count)
        public TextView priseCountView;
        @ID(id = R.id.iv_comment_reply)
        public TextView replyView;
        @ID(id = R.id.tv_comment_model)
        public TextView modelView;
        @ID(id = R.id.tv_comment_info)
        public TextView infoView;
        @ID(id = R.id.rl_comment_header)
        public RelativeLayout headerLayout;
        @ID(id = R.id.rl_comment_layout)
        public RelativeLayout layout;
        @ID(id = R.id.view_line)
        public View lineView;
    }

    public static class ChildListHolder {
        @ID(id = R.id.ll_container)
        public LinearLayout container;
    }

    /**
     * onCommentClick comes from a comment row's reply view, onHeaderClick from the avatar,
     * onReplyClick from a tapped reply row that passed the self check, and onMoreClick from the
     * content text of comment and reply rows.
     */
    public interface OnCommentListener {
        void onCommentClick(View view, int position, ArticleComment data);

        void onHeaderClick(View view, ArticleComment data);

        void onReplyClick(View v, int position, ArticleComment data);

        void onMoreClick(View view, int position, ArticleComment data);
    }

    /**
     * The listener may stay null, because every call site checks it before use.
     */
    public void setOnCommentListener(OnCommentListener l) {
        this.commentListener = l;
    }
}
