package com.lordenor.wxrd.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.bean.ReplyMessage;
import com.lordenor.wxrd.util.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * Replies to the user's comments. A header row is the reply itself (avatar, name, text, praise,
 * reply button); the other rows quote the comment it answered.
 */
public class ReplyCommentAdapter extends MyBaseAdapter<ReplyMessage> {
    public static final int TYPE_REPLY = 0;
    public static final int TYPE_QUOTE = 1;

    private OnCommentListener commentListener;

    public ReplyCommentAdapter(Context context, ArrayList<ReplyMessage> items) {
        super(context, items);
    }

    public void replaceItems(ArrayList<ReplyMessage> messages) {
        items.clear();
        if (messages != null) {
            items.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void appendItems(ArrayList<ReplyMessage> messages) {
        addAll(messages);
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ReplyMessage message = getItem(position);
        return message != null && message.isHeader ? TYPE_REPLY : TYPE_QUOTE;
    }

    @Override
    public View getItemView(int type, int position, View convertView, ViewGroup parent) {
        if (TYPE_REPLY == type) {
            return inflateItemWithHolder(parent, R.layout.article_comment_item, new ArticleComment2Adapter.ViewHolder());
        }
        return inflateItemWithHolder(parent, R.layout.article_child_comment_item, new ArticleComment2Adapter.ChildHolder());
    }

    @Override
    public void bindItemView(int type, int position, View convertView, ViewGroup parent) {
        ReplyMessage message = getItem(position);
        if (TYPE_REPLY == type) {
            ArticleComment2Adapter.ViewHolder holder = (ArticleComment2Adapter.ViewHolder) convertView.getTag();
            ImageLoaderHelper.getInstance().displayCircle(holder.avatarView, message.avatar);
            holder.userNameView.setText(message.nickname);
            holder.infoView.setText(message.content);
            holder.priseCountView.setText(String.valueOf(message.support));
            holder.priseCountView.setSelected(message.is_support != 0);
            holder.modelView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.avatarView.setOnClickListener(v -> onUserClick(v, message));
            holder.userNameView.setOnClickListener(v -> onUserClick(v, message));
            holder.replyView.setOnClickListener(v -> {
                if (commentListener != null) {
                    commentListener.onReplyClick(v, message);
                }
            });
        } else {
            ArticleComment2Adapter.ChildHolder holder = (ArticleComment2Adapter.ChildHolder) convertView.getTag();
            ReplyMessage quoted = message.parent != null ? message.parent : message;
            holder.headerView.setVisibility(View.GONE);
            holder.nameView.setText(quoted.nickname);
            holder.floorView.setVisibility(View.GONE);
            holder.infoView.setText(quoted.content);
            holder.replyView.setVisibility(View.GONE);
            holder.loadLayout.setVisibility(View.GONE);
            holder.arrowView.setVisibility(message.isBottom ? View.GONE : View.VISIBLE);
            holder.lineView.setVisibility(message.isBottom ? View.VISIBLE : View.GONE);
            holder.nameView.setOnClickListener(v -> onUserClick(v, quoted));
        }
        convertView.setOnClickListener(v -> {
            if (commentListener != null) {
                commentListener.onCommentClick(v, type, message);
            }
        });
    }

    private void onUserClick(View v, ReplyMessage message) {
        if (commentListener != null) {
            commentListener.onUserClick(v, message);
        }
    }

    public interface OnCommentListener {
        void onReplyClick(View v, ReplyMessage message);

        void onCommentClick(View v, int type, ReplyMessage message);

        void onUserClick(View v, ReplyMessage message);
    }
}
