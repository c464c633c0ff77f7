/*
 * Connects DevicesFragment's annotated fields and its click handler to an inflated layout, and can
 * later undo that. bind fills viewPager and tabLayout from required views and attaches a debounced
 * click listener to the fab that calls addDevice. It returns an unbinder that keeps the fab view,
 * so unbind can remove that listener and null the fields. Unbinding works once; a second call
 * throws.
 */
package it.syrenix.securewebinstaller;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class DevicesFragment$$ViewBinder<T extends DevicesFragment> implements ViewBinder<T> {
  @Override
  @CallSuper
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is missing, and the description names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.fab, "method 'addDevice'");
    unbinder.fab = view;
    // The debouncing listener drops a further tap while one is already being handled, so a quick
    // double tap calls addDevice once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.addDevice();
      }
    });
    return unbinder;
  }

  /**
   * Protected so a subclass can return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DevicesFragment> implements Unbinder {
    private T target;

    View fab;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    @CallSuper
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so this is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.viewPager = null;
      target.tabLayout = null;

      // Removing the listener drops the fab's reference to the fragment through the anonymous
      // click listener.
      fab.setOnClickListener(null);
    }
  }
}
