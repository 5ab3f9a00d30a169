/*
 * Binds the view_toolbar layout: an AppBarLayout root holding a GoogleSansTextView title and an
 * AppCompat Toolbar. inflate creates the view detached, attaches it on request, and calls bind.
 * bind finds title, then toolbar_control, by id and raises a NullPointerException naming the first
 * id that is missing.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import org.fendatra.hakiki.R;
import org.fendatra.hakiki.util.GoogleSansTextView;

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Unlike the root, these two fields come from id lookups, so each is non-null once construction
   * succeeds.
   */
  @NonNull
  public final GoogleSansTextView title;

  @NonNull
  public final Toolbar toolbarControl;

  private ViewToolbarBinding(@NonNull AppBarLayout rootView, @NonNull GoogleSansTextView title,
      @NonNull Toolbar toolbarControl) {
    this.rootView = rootView;
    this.title = title;
    this.toolbarControl = toolbarControl;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the return value the inflated AppBarLayout rather than
    // the parent.
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.title;
      GoogleSansTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar_control;
      Toolbar toolbarControl = ViewBindings.findChildViewById(rootView, id);
      if (toolbarControl == null) {
        break missingId;
      }

      // The AppBarLayout cast runs only after both lookups pass, so a missing child is reported
      // before a wrong root type would throw ClassCastException.
      return new ViewToolbarBinding((AppBarLayout) rootView, title, toolbarControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
