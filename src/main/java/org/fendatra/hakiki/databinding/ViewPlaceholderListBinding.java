/*
 * Binds the view_placeholder_list layout: a RelativeLayout root exposed as progressLayout, plus a
 * LinearLayout and a ShimmerFrameLayout found by id. inflate creates the view detached, attaches
 * it to the parent only when asked, and passes it to bind. bind checks shimmer_list before
 * shimmerViewContainer and throws a NullPointerException with the resource name of the first
 * missing id.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;

import org.fendatra.hakiki.R;

public final class ViewPlaceholderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressLayout;

  @NonNull
  public final LinearLayout shimmerList;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  private ViewPlaceholderListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLayout, @NonNull LinearLayout shimmerList,
      @NonNull ShimmerFrameLayout shimmerViewContainer) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
    this.shimmerList = shimmerList;
    this.shimmerViewContainer = shimmerViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaceholderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceholderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater build layout params from it;
    // attaching by hand keeps the return value the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.view_placeholder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaceholderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    missingId: {
      RelativeLayout progressLayout = (RelativeLayout) rootView;

      id = R.id.shimmer_list;
      LinearLayout shimmerList = ViewBindings.findChildViewById(rootView, id);
      if (shimmerList == null) {
        break missingId;
      }

      id = R.id.shimmerViewContainer;
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      return new ViewPlaceholderListBinding((RelativeLayout) rootView, progressLayout, shimmerList,
          shimmerViewContainer);
    }
    // id still holds the value from the lookup that broke out, so the message names the exact
    // missing view, for example the full resource name of shimmerViewContainer when only that one
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
