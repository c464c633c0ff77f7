/*
 * Connects ProfileFragment to its layout by finding eleven required views in the inflated source,
 * casting each to its field type and storing it in the fragment. They are the name and
 * business-name text, the scale image, and a title and a points text for each of the gold, silver,
 * professionist and selected rows. The returned unbinder later nulls exactly those eleven fields.
 * A missing id fails the whole binding.
 */
package it.syrenix.securewebinstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made first, through a protected factory method that a subclass can override.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Each pair looks up a view by id and then casts it; the quoted field name labels the error if
    // either step fails.
    view = finder.findRequiredView(source, R.id.profile_name, "field 'name'");
    target.name = finder.castView(view, R.id.profile_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.profile_businessname, "field 'businessName'");
    target.businessName = finder.castView(view, R.id.profile_businessname, "field 'businessName'");
    view = finder.findRequiredView(source, R.id.profile_scale, "field 'scale'");
    target.scale = finder.castView(view, R.id.profile_scale, "field 'scale'");
    view = finder.findRequiredView(source, R.id.gold_title, "field 'gold_title'");
    target.gold_title = finder.castView(view, R.id.gold_title, "field 'gold_title'");
    view = finder.findRequiredView(source, R.id.gold_points, "field 'gold_points'");
    target.gold_points = finder.castView(view, R.id.gold_points, "field 'gold_points'");
    view = finder.findRequiredView(source, R.id.silver_title, "field 'silver_title'");
    target.silver_title = finder.castView(view, R.id.silver_title, "field 'silver_title'");
    view = finder.findRequiredView(source, R.id.silver_points, "field 'silver_points'");
    target.silver_points = finder.castView(view, R.id.silver_points, "field 'silver_points'");
    view = finder.findRequiredView(source, R.id.professionist_title, "field 'professionist_title'");
    target.professionist_title = finder.castView(view, R.id.professionist_title, "field 'professionist_title'");
    view = finder.findRequiredView(source, R.id.professionist_points, "field 'professionist_points'");
    target.professionist_points = finder.castView(view, R.id.professionist_points, "field 'professionist_points'");
    view = finder.findRequiredView(source, R.id.selected_title, "field 'selected_title'");
    target.selected_title = finder.castView(view, R.id.selected_title, "field 'selected_title'");
    view = finder.findRequiredView(source, R.id.selected_points, "field 'selected_points'");
    target.selected_points = finder.castView(view, R.id.selected_points, "field 'selected_points'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ProfileFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Only the first call clears the fields; target is then set to null, so a repeat call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field by field, so any field added there must also be cleared here.
     */
    protected void unbind(T target) {
      target.name = null;
      target.businessName = null;
      target.scale = null;
      target.gold_title = null;
      target.gold_points = null;
      target.silver_title = null;
      target.silver_points = null;
      target.professionist_title = null;
      target.professionist_points = null;
      target.selected_title = null;
      target.selected_points = null;
    }
  }
}
