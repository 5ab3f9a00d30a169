/*
 * Typed access to the views of the activity_map layout: a Lottie animation, a map view and a
 * linear progress indicator. inflate builds the tree and hands its root to bind, which finds each
 * view by id in a fixed order and stores it in a final field. All three views are required: bind
 * returns a complete binding or throws an exception naming the first missing id.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.mapbox.maps.MapView;
import org.fendatra.hakiki.R;

/**
 * Binding for R.layout.activity_map.
 */
public final class ActivityMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final LinearProgressIndicator progressBar;

  private ActivityMapBinding(@NonNull RelativeLayout rootView, @NonNull LottieAnimationView animationView, @NonNull MapView mapView, @NonNull LinearProgressIndicator progressBar) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.mapView = mapView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while the caller decides,
    // through attachToParent, whether the view is added.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    // A null parent together with attachToParent set to true fails at addView, so callers pass a
    // parent whenever they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    int id;
    // The id is updated before each search, so after a break it names the view that was not found.
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This cast requires the layout root to be a RelativeLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityMapBinding((RelativeLayout) rootView, animationView, mapView, progressBar);
    }
    // The numeric id is turned into its resource name so that the error points at the view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
