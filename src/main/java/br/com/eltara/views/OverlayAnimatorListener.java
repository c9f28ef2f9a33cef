/*
 * Removes an overlay from its OverlayHolderView once an animation on it ends; start, repeat and
 * cancel events are ignored.
 */
package br.com.eltara.views;

import android.animation.Animator;
import android.view.View;

class OverlayAnimatorListener implements Animator.AnimatorListener
{
  final OverlayHolderView view;
  final OverlayItem item;

  OverlayAnimatorListener(OverlayHolderView view, OverlayItem item)
  {
    this.view = view;
    this.item = item;
  }

  @Override
  public void onAnimationStart(Animator animator)
  {}

  @Override
  public void onAnimationRepeat(Animator animator)
  {}

  @Override
  public void onAnimationCancel(Animator animator)
  {}

  @Override
  public void onAnimationEnd(Animator animator)
  {
    // The cast requires every item passed in to also be a View.
    this.view.deleteOverlay((View) this.item);
  }
};
