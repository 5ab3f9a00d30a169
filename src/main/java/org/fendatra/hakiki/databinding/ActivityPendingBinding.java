/*
 * Typed access to the views of the activity_pending layout: the farmers list, the record count,
 * the loading placeholder, the re-login button and its container, the toolbar, and the content
 * container. bind takes the inflated root, finds each view by id in a fixed order and passes them
 * all to the private constructor. It returns a binding only when every view exists; otherwise it
 * throws for the first id that is missing. The coordinator field is not looked up at all: it is
 * the root itself, so coordinator and getRoot() return the same object.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import org.fendatra.hakiki.R;
import org.fendatra.hakiki.util.GoogleSansTextView;

/**
 * Binding for R.layout.activity_pending.
 */
public final class ActivityPendingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView recyclerFarmers;

  @NonNull
  public final AppCompatButton relogin;

  @NonNull
  public final GoogleSansTextView resultsRecordCount;

  @NonNull
  public final LinearLayout shimmerLoader;

  @NonNull
  public final RelativeLayout tokenRefreshContainer;

  /**
   * This is a nested binding for the included toolbar layout, not a plain view.
   */
  @NonNull
  public final ViewToolbarBinding toolbar;

  @NonNull
  public final LinearLayout viewContainer;

  private ActivityPendingBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView recyclerFarmers, @NonNull AppCompatButton relogin, @NonNull GoogleSansTextView resultsRecordCount, @NonNull LinearLayout shimmerLoader, @NonNull RelativeLayout tokenRefreshContainer, @NonNull ViewToolbarBinding toolbar, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.recyclerFarmers = recyclerFarmers;
    this.relogin = relogin;
    this.resultsRecordCount = resultsRecordCount;
    this.shimmerLoader = shimmerLoader;
    this.tokenRefreshContainer = tokenRefreshContainer;
    this.toolbar = toolbar;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPendingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPendingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent but left detached, so adding it to the parent
    // depends only on attachToParent.
    View root = inflater.inflate(R.layout.activity_pending, parent, false);
    // If attachToParent is true, the parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPendingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching; a break therefore leaves id set to the first
    // view that could not be found.
    missingId: {
      // The root itself serves as the coordinator, so a root that is not a CoordinatorLayout
      // throws here before any lookup runs.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // The lookups run in this fixed order, so if several views are missing, only the earliest
      // one in this sequence is reported.
      id = R.id.recycler_farmers;
      RecyclerView recyclerFarmers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFarmers == null) {
        break missingId;
      }

      id = R.id.relogin;
      AppCompatButton relogin = ViewBindings.findChildViewById(rootView, id);
      if (relogin == null) {
        break missingId;
      }

      id = R.id.results_record_count;
      GoogleSansTextView resultsRecordCount = ViewBindings.findChildViewById(rootView, id);
      if (resultsRecordCount == null) {
        break missingId;
      }

      id = R.id.shimmer_loader;
      LinearLayout shimmerLoader = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoader == null) {
        break missingId;
      }

      id = R.id.token_refresh_container;
      RelativeLayout tokenRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (tokenRefreshContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      // The included toolbar is bound through ViewToolbarBinding, which checks that layout's own
      // required views.
      ViewToolbarBinding toolbar = ViewToolbarBinding.bind(toolbarView);

      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object as coordinator.
      return new ActivityPendingBinding((CoordinatorLayout) rootView, coordinator, recyclerFarmers, relogin, resultsRecordCount, shimmerLoader, tokenRefreshContainer, toolbar, viewContainer);
    }
    // Resolving the id to its resource name makes the exception message identify the view that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
