/*
 * Connects the red packet screen to its layout through the butterknife Finder. bind looks up each
 * required view by id in the source, casts it to the target field's type and assigns it. It
 * returns an unbinder that keeps the target and nulls the same twelve fields once. A field added
 * to one list must be added to the other, or it keeps its view after unbinding.
 */
package com.lordenor.wxrd.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ldfs.wxkd.R;

/**
 * Binds the red packet screen's views (fragment_red_packet_first) into RedPacketFirstActivity.
 */
public class RedPacketFirstActivity$$ViewBinder<T extends RedPacketFirstActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so the returned unbinder holds the same target that receives the views.
    InnerUnbinder<T> unbinder = new InnerUnbinder<>(target);
    // findRequiredView fails with the given field description when the id is missing from the
    // layout, so each of these views must exist.
    target.ivClosePacket = finder.castView(finder.findRequiredView(source, R.id.iv_close_packet, "field 'ivClosePacket'"), R.id.iv_close_packet, "field 'ivClosePacket'");
    target.tvInviteCode = finder.castView(finder.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode'"), R.id.tv_invite_code, "field 'tvInviteCode'");
    target.ivRedPacket = finder.castView(finder.findRequiredView(source, R.id.iv_red_packet, "field 'ivRedPacket'"), R.id.iv_red_packet, "field 'ivRedPacket'");
    target.ivRedDown = finder.castView(finder.findRequiredView(source, R.id.iv_red_down, "field 'ivRedDown'"), R.id.iv_red_down, "field 'ivRedDown'");
    target.btnView = finder.castView(finder.findRequiredView(source, R.id.btn_view, "field 'btnView'"), R.id.btn_view, "field 'btnView'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.red_packet_from_text = finder.castView(finder.findRequiredView(source, R.id.red_packet_from_text, "field 'red_packet_from_text'"), R.id.red_packet_from_text, "field 'red_packet_from_text'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.tvPrompt = finder.castView(finder.findRequiredView(source, R.id.tv_prompt, "field 'tvPrompt'"), R.id.tv_prompt, "field 'tvPrompt'");
    target.llRedUp = finder.castView(finder.findRequiredView(source, R.id.ll_red_up, "field 'llRedUp'"), R.id.ll_red_up, "field 'llRedUp'");
    target.llLogin = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'"), R.id.ll_login, "field 'llLogin'");
    target.llResult = finder.castView(finder.findRequiredView(source, R.id.ll_result, "field 'llResult'"), R.id.ll_result, "field 'llResult'");
    return unbinder;
  }

  /**
   * Holds the target until unbind; the null target afterwards marks the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends RedPacketFirstActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws instead of silently doing nothing.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      target.ivClosePacket = null;
      target.tvInviteCode = null;
      target.ivRedPacket = null;
      target.ivRedDown = null;
      target.btnView = null;
      target.tvTitle = null;
      target.red_packet_from_text = null;
      target.tvMoney = null;
      target.tvPrompt = null;
      target.llRedUp = null;
      target.llLogin = null;
      target.llResult = null;
      // Dropping the target releases the screen and arms the already-cleared check above.
      this.target = null;
    }
  }
}
