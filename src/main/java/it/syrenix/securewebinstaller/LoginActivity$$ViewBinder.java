/*
 * Connects LoginActivity's username and password fields and the login button's click handler to
 * views found through a Butter Knife Finder, and returns an unbinder that undoes this. bind fills
 * the target's fields and keeps the button in the unbinder, so unbind can later clear the fields
 * and remove the click listener. Each bind can be undone only once.
 */
package it.syrenix.securewebinstaller;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error Butter Knife raises when the view is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.login_username, "field 'username'");
    target.username = finder.castView(view, R.id.login_username, "field 'username'");
    view = finder.findRequiredView(source, R.id.login_password, "field 'password'");
    target.password = finder.castView(view, R.id.login_password, "field 'password'");
    view = finder.findRequiredView(source, R.id.login_button, "method 'login'");
    unbinder.loginButton = view;
    // The debouncing listener ignores further taps briefly after one fires, so a double tap does
    // not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    View loginButton;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.username = null;
      target.password = null;

      loginButton.setOnClickListener(null);
    }
  }
}
