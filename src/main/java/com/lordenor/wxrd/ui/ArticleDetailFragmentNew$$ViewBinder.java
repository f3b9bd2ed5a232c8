/*
 * ButterKnife binder for ArticleDetailFragmentNew. bind looks up each required view by id in the
 * source, casts it to the field's type and assigns it to the target. It then returns an unbinder
 * holding that target. unbind nulls the same fields and drops the target, so it works once only.
 * The quoted field names appear in the error thrown when a view is missing or has the wrong type.
 */
package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

/**
 * The type bound lets a subclass of the fragment reuse this binder.
 */
public class ArticleDetailFragmentNew$$ViewBinder<T extends ArticleDetailFragmentNew> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups, so a subclass binder can supply its own unbinder through
    // createUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);

    // findRequiredView throws when the id is absent from the source, and castView throws when the
    // view's class does not match the field; both name the field.
    target.mTopView = finder.castView(finder.findRequiredView(source, R.id.new_title, "field 'mTopView'"), R.id.new_title, "field 'mTopView'");
    target.mWebView = finder.castView(finder.findRequiredView(source, R.id.bwv_article_detail, "field 'mWebView'"), R.id.bwv_article_detail, "field 'mWebView'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvComment = finder.castView(finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'"), R.id.tv_comment, "field 'tvComment'");
    target.ivBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
    target.ivWhiteBack = finder.castView(finder.findRequiredView(source, R.id.iv_back_white, "field 'ivWhiteBack'"), R.id.iv_back_white, "field 'ivWhiteBack'");
    target.ivCollect = finder.castView(finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'"), R.id.iv_collect, "field 'ivCollect'");
    target.ivMore = finder.castView(finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'"), R.id.iv_more, "field 'ivMore'");
    target.ivShare = finder.castView(finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'"), R.id.iv_share, "field 'ivShare'");
    target.ivFontSettingPrompt = finder.castView(finder.findRequiredView(source, R.id.iv_setting_font_prompt, "field 'ivFontSettingPrompt'"), R.id.iv_setting_font_prompt, "field 'ivFontSettingPrompt'");
    target.ivComment = finder.castView(finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'"), R.id.iv_comment, "field 'ivComment'");
    target.mCommentCount = finder.castView(finder.findRequiredView(source, R.id.tv_comment_count, "field 'mCommentCount'"), R.id.tv_comment_count, "field 'mCommentCount'");
    target.tvSharePrompt = finder.castView(finder.findRequiredView(source, R.id.tv_share_prompt, "field 'tvSharePrompt'"), R.id.tv_share_prompt, "field 'tvSharePrompt'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.pb_progress, "field 'mProgressBar'"), R.id.pb_progress, "field 'mProgressBar'");
    target.mBottomView = finder.castView(finder.findRequiredView(source, R.id.rl_bottom, "field 'mBottomView'"), R.id.rl_bottom, "field 'mBottomView'");
    target.mBottomPanel = finder.castView(finder.findRequiredView(source, R.id.fl_banner_image, "field 'mBottomPanel'"), R.id.fl_banner_image, "field 'mBottomPanel'");
    // Field netError is bound to id fv_frame; field name and id differ, so search by either when
    // changing the layout.
    target.netError = finder.castView(finder.findRequiredView(source, R.id.fv_frame, "field 'netError'"), R.id.fv_frame, "field 'netError'");
    target.article_record_reward_pop = finder.castView(finder.findRequiredView(source, R.id.article_record_reward_pop, "field 'article_record_reward_pop'"), R.id.article_record_reward_pop, "field 'article_record_reward_pop'");
    target.news_income_container = finder.castView(finder.findRequiredView(source, R.id.news_income_container, "field 'news_income_container'"), R.id.news_income_container, "field 'news_income_container'");
    return unbinder;
  }

  /**
   * Override point for a subclass binder that returns its own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ArticleDetailFragmentNew> implements Unbinder {
    /**
     * Non-null from construction until the first unbind.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of nulling fields on a cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after nulling, so the fragment is no longer referenced from here.
      target = null;
    }

    /**
     * Each field set in bind is nulled here; a field added to bind needs a line here too.
     */
    protected void unbind(T target) {
      target.mTopView = null;
      target.mWebView = null;
      target.tvTitle = null;
      target.tvComment = null;
      target.ivBack = null;
      target.ivWhiteBack = null;
      target.ivCollect = null;
      target.ivMore = null;
      target.ivShare = null;
      target.ivFontSettingPrompt = null;
      target.ivComment = null;
      target.mCommentCount = null;
      target.tvSharePrompt = null;
      target.mProgressBar = null;
      target.mBottomView = null;
      target.mBottomPanel = null;
      target.netError = null;
      target.article_record_reward_pop = null;
      target.news_income_container = null;
    }
  }
}
