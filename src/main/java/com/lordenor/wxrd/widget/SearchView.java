/*
 * A search bar view that inflates its layout, binds the child views through the @ID annotations,
 * and configures them from XML attributes. Editor text goes through a debounced observable that
 * enables the submit button, toggles the clear button and notifies the OnSearchListener. The
 * submit click and the editor action also hand the text to that listener. Focus changes post
 * runnables that show or hide the soft keyboard and refresh the container background's drawable
 * state. The child views exist only after initView, so every setter depends on it having run
 * first.
 */
package com.lordenor.wxrd.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.ResultReceiver;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ldfs.wxkd.R;
import com.lordenor.wxrd.annotation.ID;
import com.lordenor.wxrd.annotation.util.ViewHelper;
import com.lordenor.wxrd.util.RunUtils;
import com.woodys.core.control.anim.AnimationUtils;
import com.woodys.core.control.util.UnitUtils;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.widget.OnTextChangeEvent;
import rx.android.widget.WidgetObservable;

/**
 * 搜索栏
 * <pre>
 * 功能列表:
 *      1.可以在EditText左侧加上搜索图标
 *      2.清空按钮的样式以及背景色
 * </pre>
 */
public class SearchView extends LinearLayout {

    @ID(id = R.id.rl_container)
    private View containerView;
    @ID(id = R.id.et_content_editor)
    EditText editor;
    @ID(id = R.id.tv_submit_btn)
    private TextView submitButton;
    @ID(id = R.id.iv_clear_btn)
    private ImageView clearButton;
    @ID(id = R.id.iv_hint_icon)
    private ImageView hintIcon;
    /**
     * Resource shown on the clear button while the text is empty; -1 means none, in which case the
     * clear button is hidden whenever the text is empty.
     */
    private int deleteHintIconRes = -1;
    private OnSearchListener searchListener;
    private OnClearListener clearListener;
    private String searchText;
    /**
     * Posted rather than run directly, so the focus request and keyboard call happen after the
     * current focus or event handling finishes.
     */
    private Runnable showImeRunnable = new Runnable() {
        public void run() {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                editor.requestFocus();
                showSoftInput(editor, imm, 0);
            }

        }
    };
    private Runnable hideImeRunnable = new Runnable() {
        public void run() {
            SearchView.this.hideIme();
        }
    };
    private int iconFilterColor;
    private int deleteIconRes;
    /**
     * When true, submitting is allowed with empty text, so the submit button stays enabled and no
     * shake is played.
     */
    private boolean supportHotSearch;

    public SearchView(Context context) {
        this(context, null);
    }

    /**
     * initView must come first because the setters below use the injected child views, which are
     * still null before ViewHelper.init runs.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView);
        // The filter colour is stored before setHintIcon and setDeleteIcon run, because both apply
        // iconFilterColor to the hint icon drawable.
        setIconFilter(typedArray.getColor(32, Color.WHITE));
        setHintIconShow(typedArray.getBoolean(21, false));
        setSupportHotSearch(typedArray.getBoolean(31, false));
        setHintIcon(typedArray.getResourceId(20, R.drawable.search_navsearch_icon));
        setHintText(typedArray.getString(25));
        setHintColor(typedArray.getColor(26, Color.GRAY));
        setTextColor(typedArray.getColor(27, Color.BLACK));
        setTextSize(typedArray.getDimensionPixelSize(28, UnitUtils.sp2px(context, 14.0F)));
        setDeleteIcon(typedArray.getResourceId(22, R.drawable.clear_icon));
        setDeleteBackground(typedArray.getResourceId(24, R.drawable.titlebar_textselector));
        // This runs after setDeleteIcon, so when a hint resource is given it replaces the delete
        // image until text is typed.
        setDeleteHintIcon(typedArray.getResourceId(23, -1));
        setEditPadding((int) typedArray.getDimension(29, UnitUtils.dip2px(context, 15.0F)));
        setSubmitShow(typedArray.getBoolean(30, true));
        typedArray.recycle();
    }

    private void setHintIconShow(boolean show) {
        hintIcon.setVisibility(show ? VISIBLE : GONE);
    }

    private void setSupportHotSearch(boolean supportHotSearch) {
        this.supportHotSearch = supportHotSearch;
    }

    public EditText getmEditor() {
        return editor;
    }

    public void setEditTextFocus(boolean focus) {
        editor.setCursorVisible(focus);
        editor.setFocusable(focus);
        editor.setFocusableInTouchMode(focus);
        if (focus) {
            editor.requestFocus();
        }
    }

    private void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.search_view_layout, this, true);
        ViewHelper.init(this);
        // Text changes are emitted only after 400 ms without further typing, then handled on the
        // main thread; errors are printed rather than ending the app.
        WidgetObservable.text(editor).debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEditorTextChanged, SearchView::printError);
        submitButton.setOnClickListener(this::onSubmitClick);
        clearButton.setOnClickListener(this::clearText);
        editor.setOnEditorActionListener(this::onEditorAction);
        editor.setOnClickListener(this::onEditorClick);
        editor.setOnFocusChangeListener(this::onEditorFocusChange);
    }

    private void onEditorTextChanged(OnTextChangeEvent arg) {
        CharSequence text = arg.text();
        boolean textEmpty = TextUtils.isEmpty(text);
        // With supportHotSearch false, an empty editor disables submit; for example, after typing
        // "a" and deleting it, submit is disabled again once the 400 ms debounce elapses.
        submitButton.setEnabled(supportHotSearch || !textEmpty);
        // Without a hint icon, the clear button is visible only when there is text; with one, it
        // always stays visible and only swaps between the hint image and the delete image.
        if (-1 == deleteHintIconRes) {
            clearButton.setVisibility(textEmpty ? GONE : View.VISIBLE);
        } else {
            clearButton.setVisibility(VISIBLE);
            clearButton.setImageResource(textEmpty ? deleteHintIconRes : deleteIconRes);
        }
        if (null != searchListener)
            searchListener.onTextChanged(text);
    }

    private static void printError(Throwable error) {
        error.printStackTrace();
    }

    /**
     * Nothing happens when no search listener is set; otherwise empty text without hot-search
     * support shakes the editor instead of searching.
     */
    private void onSubmitClick(View view) {
        if (null != searchListener){
            Editable searchText = editor.getText();
            if (!supportHotSearch && TextUtils.isEmpty(searchText)) {
                AnimationUtils.shake(getContext(), editor);
            } else {
                searchListener.onSearch(searchText);
            }
        }
    }

    /**
     * Setting null empties the editor, and the resulting text event later hides or swaps the clear
     * button through onEditorTextChanged.
     */
    private void clearText(View view) {
        editor.setText(null);
        if (null != clearListener) clearListener.onClear();
    }

    /**
     * Only action id 3 triggers a search; returning false leaves the editor's default handling of
     * the action in place.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (3 == actionId){
            if (null != searchListener) searchListener.onSearch(editor.getText());
        }
        return false;
    }


    private void onEditorClick(View view) {
        setEditTextFocus(true);
    }

    /**
     * Gaining focus refreshes the background state and posts the keyboard show; losing focus posts
     * the hide.
     */
    private void onEditorFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            scheduleFocusUpdate();
            post(showImeRunnable);
        } else {
            post(hideImeRunnable);
        }
    }

    /**
     * The multiply colour filter tints the new drawable with iconFilterColor, which is white
     * unless set otherwise.
     */
    public void setHintIcon(int id) {
        hintIcon.setImageResource(id);
        hintIcon.getDrawable().setColorFilter(iconFilterColor, PorterDuff.Mode.MULTIPLY);
    }

    public void setHintText(String hint) {
        editor.setHint(hint);
    }

    public void setHintText(@StringRes int hintId) {
        editor.setHint(hintId);
    }

    /**
     * Moves the cursor to the end of the new text, for example to index 3 for "abc"; empty or null
     * text skips setSelection.
     */
    public void setEditText(String text) {
        editor.setText(text);
        if (!TextUtils.isEmpty(text)) {
            editor.setSelection(text.length());
        }
    }

    public void setHintColor(int color) {
        editor.setHintTextColor(color);
    }

    public void setTextColor(int color) {
        editor.setTextColor(color);
    }

    /**
     * The size is taken as raw pixels, so the constructor converts its 14sp default to pixels
     * before passing it.
     */
    public void setTextSize(float textSize) {
        editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Only the left padding of the container is changed; the top, right and bottom are set to 0.
     */
    public void setEditPadding(int padding) {
        containerView.setPadding(padding, 0, 0, 0);
    }

    public void setDeleteBackground(@DrawableRes int svrId) {
        clearButton.setBackgroundResource(svrId);
    }

    public void setDeleteIcon(@DrawableRes int resId) {
        this.deleteIconRes = resId;
        clearButton.setImageResource(deleteIconRes);
        hintIcon.getDrawable().setColorFilter(iconFilterColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Any value other than -1 shows the clear button with the hint image even while the editor is
     * empty.
     */
    private void setDeleteHintIcon(int resId) {
        if (-1 != resId) {
            this.deleteHintIconRes = resId;
            clearButton.setImageResource(deleteHintIconRes);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public void setSubmitShow(boolean show) {
        synchronized (SearchView.class) {
            submitButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setIconFilter(int color) {
        this.iconFilterColor = color;
    }

    public String getText() {
        return editor.getText().toString();
    }

    public static interface OnSearchListener {
        void onTextChanged(CharSequence s);

        void onSearch(CharSequence s);
    }

    public static interface OnClearListener {
        void onClear();
    }

    public void showInput() {
        post(showImeRunnable);
    }

    private void hideIme() {
        if ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE) != null) {
            setImeVisibility(false);
        }
    }

    /**
     * Focus moving onto or off this layout also refreshes the container background state.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        scheduleFocusUpdate();
    }

    /**
     * Posted so that the refresh reads the editor's focus after the focus change has completed.
     */
    private void scheduleFocusUpdate() {
        post(this::scheduleRefresh);
    }

    void scheduleRefresh() {
        RunUtils.runSafely(new Runnable() {
            public void run() {
                SearchView.this.refreshFocusState();
            }
        });
    }

    /**
     * The state set decides which state-list image the container background draws, and invalidate
     * redraws the view with it.
     */
    void refreshFocusState() {
        if (editor != null && containerView != null) {
            boolean hasFocus = editor.hasFocus();
            containerView.getBackground().setState(hasFocus ? FOCUSED_STATE_SET : EMPTY_STATE_SET);
            invalidate();
        }
    }

    private void setImeVisibility(boolean visible) {
        if (visible) {
            post(showImeRunnable);
            setBackgroundResource(R.drawable.textfield_multiline_activated);
        } else {
            // A keyboard show that is still queued is cancelled, so it cannot reopen the keyboard
            // after the hide.
            removeCallbacks(showImeRunnable);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }

        }
    }

    // Tries the hidden showSoftInputUnchecked first, falls back to the public API
    private void showSoftInput(View view, InputMethodManager im, int flags) {
        // Looks up the method with reflection and calls it with a null ResultReceiver; any
        // exception, including a missing method, falls back to the public showSoftInput.
        try {
            Method method = im.getClass().getMethod("showSoftInputUnchecked", new Class[]{Integer.TYPE, ResultReceiver.class});
            method.setAccessible(true);
            method.invoke(im, new Object[]{Integer.valueOf(flags), null});
        } catch (Exception ex) {
            im.showSoftInput(view, flags);
        }

    }

    /**
     * Handles key code 4 before the input method sees it, so the first press clears the editor
     * focus and hides the keyboard instead of being handled by the IME.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            // Only the first down event is tracked and consumed, so repeated presses are ignored;
            // the matching up event is then recognised through isTracking.
            if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                KeyEvent.DispatcherState state = this.getKeyDispatcherState();
                if (state != null) {
                    state.startTracking(event, this);
                }

                return true;
            }

            if (event.getAction() == 1) {
                KeyEvent.DispatcherState state = this.getKeyDispatcherState();
                if (state != null) {
                    state.handleUpEvent(event);
                }

                // Focus is cleared and the keyboard hidden only for a tracked and uncancelled
                // press; any other event falls through to the default handling.
                if (event.isTracking() && !event.isCanceled()) {
                    editor.clearFocus();
                    setImeVisibility(false);
                    return true;
                }
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        clearListener = listener;
    }

}
