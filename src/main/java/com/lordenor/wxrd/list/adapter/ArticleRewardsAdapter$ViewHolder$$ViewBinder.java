/*
 * Binds the three views of an ArticleRewardsAdapter.ViewHolder by id. It looks up each required
 * view in source, casts it into the matching field, and returns an unbinder that sets those fields
 * back to null.
 */
package com.lordenor.wxrd.list.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

/**
 * Binds the avatar, name and reward views of ArticleRewardsAdapter.ViewHolder by id.
 */
public class ArticleRewardsAdapter$ViewHolder$$ViewBinder<T extends ArticleRewardsAdapter.ViewHolder> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made before the lookups. If a required view is missing, findRequiredView
    // throws, and any fields set before that stay bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_cover, "field 'ivUserCover'");
    target.ivUserCover = finder.castView(view, R.id.iv_user_cover, "field 'ivUserCover'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'tvReward'");
    target.tvReward = finder.castView(view, R.id.tv_reward, "field 'tvReward'");
    return unbinder;
  }

  /**
   * A subclass can override this to return its own InnerUnbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ArticleRewardsAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.ivUserCover = null;
      target.tvName = null;
      target.tvReward = null;
    }
  }
}
