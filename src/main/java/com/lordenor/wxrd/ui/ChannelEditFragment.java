/*
 * Lets the user reorder, remove and add channels, then writes the result to the database before
 * leaving. Channels with isNew=0 fill the top drag grid. When that query returns, channels with
 * isNew=1 (minus any already on top) fill the bottom grid, which shows up to twelve and queues the
 * rest. Taps move channels between the two adapters, and bus events can add or remove channels
 * too. On back or a channel tap with nothing changed, the activity just finishes. Otherwise the
 * channels are saved on an IO thread and a refresh event is posted; closing waits for a
 * ListLoadCompleteEvent.
 */
package com.lordenor.wxrd.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.squareup.otto.Subscribe;
import com.lordenor.wxrd.App;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.bean.ChannelItem;
import com.lordenor.wxrd.db.DbHelper;
import com.lordenor.wxrd.db.MyTable;
import com.lordenor.wxrd.event.ChannelClickEvent;
import com.lordenor.wxrd.event.ChannelSubscribeEvent;
import com.lordenor.wxrd.event.ListLoadCompleteEvent;
import com.lordenor.wxrd.event.NotifyChannelEvent;
import com.lordenor.wxrd.list.adapter.AddChannelAdapter;
import com.lordenor.wxrd.list.adapter.ChannelAdapter;
import com.lordenor.wxrd.listener.OperatListener;
import com.lordenor.wxrd.provider.BusProvider;
import com.lordenor.wxrd.ui.dialog.MyProgressDialog;
import com.lordenor.wxrd.util.CompatUtils;
import com.lordenor.wxrd.util.Loger;
import com.lordenor.wxrd.util.ToastUtils;
import com.lordenor.wxrd.widget.DragGridView;
import com.lordenor.wxrd.widget.FrameView;
import com.lordenor.wxrd.widget.FullyGridView;
import com.lordenor.wxrd.widget.TitleBar;
import com.lordenor.wxrd.widget.swipeback.app.SwipeBackActivity;

import java.util.ArrayList;
import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelEditFragment extends TitleBarFragment implements OperatListener {
    /**
     * The bottom grid shows at most this many channels; any beyond it wait in overflowChannels and
     * refill the grid as channels are taken from it.
     */
    private static final int MAX_SHOWN_CHANNELS = 12;
    /**
     * 顶部拖动排序的GridView
     */
    @ID(id = R.id.dv_sort_items)
    private DragGridView sortGrid;
    /**
     * 底部添加新的栏目的GridView
     */
    @ID(id = R.id.dv_add_items)
    private FullyGridView addGrid;
    @ID(id = R.id.tv_add_channel)
    private View addChannelText;
    @ID(id = R.id.tv_sort_item)
    private TextView sortText;
    @ID(id = R.id.tv_channel_tip)
    private TextView tipText;
    /**
     * 数据加载的状态页
     */
    @ID(id = R.id.fv_frame)
    private FrameView frameView;
    /**
     * 进度
     */
    private MyProgressDialog progressDialog;
    /**
     * 修改之前的顶部所有栏目
     */
    private ArrayList<ChannelItem> originChannels;
    /**
     * 选中的需要添加的栏目
     */
    private ArrayList<ChannelItem> selectedChannels;
    /**
     * 超出MAX_SHOWN_CHANNELS的栏目
     */
    private LinkedList<ChannelItem> overflowChannels;
    /**
     * 顶部拖动排序的适配器
     */
    private ChannelAdapter sortAdapter;
    /**
     * 底部添加新的栏目的适配器
     */
    private AddChannelAdapter addAdapter;
    /**
     * 是否处于编辑模式
     */
    private boolean sortMode;
    /**
     * 列表加载完成后执行的行为
     */
    private Runnable pendingAction;
    /**
     * 是否有栏目订阅变化
     */
    private boolean channelsChanged;

    @Override
    public View createContentView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_channel_edit, container, false);
        // ViewHelper fills the @ID fields from the inflated view, so those fields are null until
        // this has run.
        ViewHelper.init(this, contentView);
        return contentView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        sortText.setOnClickListener(this::onSortClick);
    }

    private void onSortClick(View view) {
        // Before the top-channel query returns there is no adapter, so the toggle is ignored.
        if (sortAdapter != null) {
            // 是否切换为编辑模式
            sortMode = !sortMode;
            sortAdapter.setEditMode(sortMode);
            // Dragging is only enabled in edit mode, and the button label switches to the
            // "complete" text while editing.
            sortGrid.setDragEnable(sortMode);
            sortText.setText(sortMode ? R.string.channel_sort_complete : R.string.channel_sort_delete);
            CompatUtils.setViewVisible(tipText, sortMode);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        titleBar.setTitle(R.string.channel_manager);
        titleBar.setBackListener(this::onBackClicked);
        progressDialog = new MyProgressDialog(getActivity(), R.string.sync_channel);
        originChannels = new ArrayList<>();
        selectedChannels = new ArrayList<>();
        overflowChannels = new LinkedList<>();
        // 查询所有重要的栏目(置于顶部的)
        DbHelper.queryList(new ChannelItem(), "isNew=?", new String[]{"0"}, "sort ASC", this::setupSortGrid);
        //禁止滑动返回
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof SwipeBackActivity) {
            SwipeBackActivity swipeBackActivity = (SwipeBackActivity) activity;
            swipeBackActivity.setSwipeBackEnable(false);
        }
    }

    private void onBackClicked(View view) {
        // Action id 5 is the one onOperation handles as back: it finishes directly or saves first.
        onOperation(5, null);
    }

    private void setupSortGrid(ArrayList<ChannelItem> channels) {
        // The query callback may arrive after the fragment has left its activity; in that case
        // nothing is set up.
        if (getActivity() != null) {
            // 异步查询不重要的栏目，置于底部
            loadNewChannels(channels);
            if (channels != null) {
                // This snapshot of the starting top list is what hasChanges compares against and
                // what persistChannels uses to find deleted channels.
                originChannels.addAll(channels);
            }
            sortGrid.setAdapter(sortAdapter = new ChannelAdapter(getActivity(), channels));
            sortGrid.setOnItemClickListener(this::onSortItemClick);
        }
    }

    final void onSortItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (sortMode) {//编辑模式，移除该栏目
            // Removing needs the bottom adapter, which exists only after the second query
            // finishes; until then a toast is shown. A removed channel is flagged isNew and placed
            // first in the bottom grid.
            if (addAdapter != null) {
                ChannelItem channel = sortAdapter.removeAt(position);
                selectedChannels.remove(channel);
                channel.isNew = true;
                addAdapter.insertItem(0, channel);
            } else {
                ToastUtils.showStringResToast(R.string.data_init);
            }
        } else {// 正常模式，跳转到该栏目
            // With no changes the click is posted and the activity closes at once; otherwise the
            // click is posted from the deferred action after saving and the list reload.
            if (!channelsChanged && !hasChanges()) {
                ChannelItem channel = sortAdapter.getItem(position);
                BusProvider.post(new ChannelClickEvent(channel));
                getActivity().finish();
            } else {
                saveAndRun(() -> postChannelClick(position));
            }
        }
    }

    private void postChannelClick(int position) {
        // The channel is read at run time, so it is whatever sits at this position when the
        // deferred action runs.
        ChannelItem channelItem = sortAdapter.getItem(position);
        BusProvider.post(new ChannelClickEvent(channelItem));
    }

    private void loadNewChannels(ArrayList<ChannelItem> channels) {
        setLoading(true);
        frameView.setProgressShown(true);
        DbHelper.queryList(new ChannelItem(), "isNew=?", new String[]{"1"}, "sort ASC", newChannels -> setupAddGrid(channels, newChannels));
    }

    private void setupAddGrid(ArrayList<ChannelItem> sources, ArrayList<ChannelItem> channels) {
        if (getActivity() != null && channels != null) {
            if (sources != null) {
                // Depends on ChannelItem.equals to drop channels that already appear in the top
                // grid.
                channels.removeAll(sources);
            }
            int size = channels.size();
            ArrayList<ChannelItem> shownChannels = new ArrayList<>(MAX_SHOWN_CHANNELS);
            // Example: 15 channels give 12 shown and 3 appended to overflowChannels in order;
            // exactly 12 takes the loop but leaves overflowChannels empty.
            if (size < MAX_SHOWN_CHANNELS) {
                shownChannels.addAll(channels);
            } else {
                ChannelItem channelItem;
                for (int i = 0; i < size; i++) {
                    channelItem = channels.get(i);
                    if (i < MAX_SHOWN_CHANNELS) {
                        shownChannels.add(channelItem);
                    } else {
                        overflowChannels.addLast(channelItem);
                    }
                }
            }
            addGrid.setAdapter(addAdapter = new AddChannelAdapter(getActivity(), shownChannels));
            addGrid.setOnItemClickListener(this::onAddItemClick);
            setLoading(false);
            frameView.setContainerShown(true);
        }
    }

    private void onAddItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped channel moves to the end of the top grid, and the first queued overflow
        // channel, if any, fills the bottom grid's end.
        ChannelItem channel = addAdapter.removeAt(position);
        if (!selectedChannels.contains(channel)) {
            selectedChannels.add(channel);
        }
        sortAdapter.addItem(channel);
        if (!overflowChannels.isEmpty()) {
            channel = overflowChannels.removeFirst();
            addAdapter.addItem(channel);
        }
    }

    /**
     * Returns true when the top list's count differs from the snapshot or any index holds a
     * different channel. Example: [A,B,C] against [A,C,B] returns true at index 1; [A,B] against
     * [A,B,C] by count. An empty snapshot or missing adapter gives false.
     */
    private boolean hasChanges() {
        boolean modify = false;
        ArrayList<ChannelItem> sources = originChannels;
        if (!sources.isEmpty() && sortAdapter != null) {
            ArrayList<ChannelItem> channels = sortAdapter.getItems();
            int size = sources.size();
            if (size == channels.size()) {
                for (int i = 0; i < size; i++) {
                    // 顺序调整
                    if (!sources.get(i).equals(channels.get(i))) {
                        return true;
                    }
                }
            } else {
                // 数量变化
                modify = true;
            }
        }
        return modify;
    }

    private void saveAndRun(Runnable action) {
        saveChannelsAsync(action);
    }

    private void saveChannelsAsync(final Runnable action) {
        // The dialog opens on the main thread; persistChannels runs on the IO scheduler.
        // Completion and error both go to notifyChannelRefresh, so the screen closes either way.
        progressDialog.show();
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> persistChannels(subscriber)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                notifyChannelRefresh(action);
            }

            @Override
            public void onError(Throwable e) {
                notifyChannelRefresh(action);
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }

    private void persistChannels(Subscriber subscriber) {
        final ContentResolver resolver = App.getAppResolver();
        ArrayList<ChannelItem> sources = originChannels;
        ArrayList<ChannelItem> channels = sortAdapter.getItems();
        // This changes the snapshot in place: afterwards it holds only channels no longer in the
        // top grid, and those rows are deleted by id.
        sources.removeAll(channels);
        int size = sources.size();
        ChannelItem channelItem;
        //要删除的栏目
        final Uri contentUri = MyTable.CONTENT_URI_COLUMN;
        for (int i = 0; i < size; i++) {
            channelItem = sources.get(i);
            resolver.delete(contentUri, "id=?", new String[]{
                    String.valueOf(channelItem.id)
            });
        }
        //顶部的栏目，跳过第一项
        size = channels.size();
        // Index 0 is not rewritten. The others get sort 10000+i and isNew false, so the third
        // channel gets 10002.
        for (int i = 1; i < size; i++) {
            channelItem = channels.get(i);
            channelItem.sort = 10000 + i;
            channelItem.isNew = false;
            DbHelper.upsert(channelItem, "id=?", String.valueOf(channelItem.id));
        }
        //未选择的栏目
        channels = addAdapter.getItems();
        size = channels.size();
        for (int i = 0; i < size; i++) {
            channelItem = channels.get(i);
            channelItem.sort = 10000 + i;
            channelItem.isNew = true;
            DbHelper.upsert(channelItem, "id=?", String.valueOf(channelItem.id));
        }
        // Observed on the main thread, this triggers onCompleted and thus notifyChannelRefresh.
        subscriber.onCompleted();
    }

    final void notifyChannelRefresh(Runnable action) {
        Loger.logInfo("通知列表刷新");
        // Closing is deferred into pendingAction, which onListLoadCompleteEvent runs once the list
        // reports it has reloaded.
        BusProvider.post(new NotifyChannelEvent(sortAdapter.getItems()));
        pendingAction = () -> finishEditing(action);
    }

    final void finishEditing(Runnable action) {
        // Dismisses the dialog, runs the optional action (such as posting the channel click), then
        // finishes the activity if still attached.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (action != null) {
            action.run();
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Subscribe
    public void onChannelSubscribeEvent(ChannelSubscribeEvent event) {
        // Events that arrive before the top grid exists are dropped.
        if (event == null || event.channel == null || sortAdapter == null) {
            return;
        }
        ChannelItem channel = event.channel;
        // Any such event makes leaving save, even when hasChanges would report nothing.
        channelsChanged = true;
        // is_use equal to 1 adds the channel; any other value removes it.
        boolean use = 1 == channel.is_use;
        //如果选择就添加标记并加入数据集
        if (use) {
            if (!selectedChannels.contains(channel)) {
                selectedChannels.add(channel);
            }
            if (!sortAdapter.containsItem(channel)) {
                sortAdapter.addItem(channel);
                // Appending to the snapshot too keeps hasChanges from counting this add;
                // channelsChanged still forces the save.
                originChannels.add(channel);
            }
        } else {
            sortAdapter.removeItem(channel);
            if (addAdapter != null) {
                // Without a bottom adapter, an unsubscribed channel is only removed from the top
                // grid.
                addAdapter.insertItem(0, channel);
            }
        }
    }

    @Subscribe
    public void onListLoadCompleteEvent(ListLoadCompleteEvent event) {
        // pendingAction is set only after a save, so earlier load events do nothing. It is never
        // cleared, so a later event runs it again.
        if (event != null && pendingAction != null) {
            pendingAction.run();
        }
    }

    @Override
    public void onOperation(int actionId, Bundle args) {
        if (5 == actionId) {
            // Same check as a channel tap, but the save runs with no extra action before
            // finishing.
            if (!channelsChanged && !hasChanges()) {
                getActivity().finish();
            } else {
                saveAndRun(null);
            }
        }
    }
}
