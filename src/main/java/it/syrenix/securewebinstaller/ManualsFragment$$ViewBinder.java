/*
 * Connects ManualsFragment to its layout. bind finds the swipe container and the list in the
 * inflated source, casts each one to its field type and stores it in the fragment. It returns an
 * unbinder that later nulls those same two fields. Both views are required, so a layout that lacks
 * either id fails during binding.
 */
package it.syrenix.securewebinstaller;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class ManualsFragment$$ViewBinder<T extends ManualsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup, through a protected factory method that a subclass
    // can override.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.swipeContainer, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeContainer, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.list, "field 'recyclerView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ManualsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.refreshLayout = null;
      target.recyclerView = null;
    }
  }
}
