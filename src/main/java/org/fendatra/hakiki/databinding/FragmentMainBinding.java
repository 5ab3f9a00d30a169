/*
 * Gives typed access to the seventeen public views of the fragment_main layout, whose root must be
 * a CoordinatorLayout. Inflation and lookup are split: inflate creates the view tree and passes
 * its root to bind, and bind can also be called on a root inflated elsewhere. bind resolves
 * sixteen views by id in turn and jumps to one error path on the first miss. Only after every
 * lookup succeeds does it call the private constructor, so an instance never holds a null field.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import org.fendatra.hakiki.R;
import org.fendatra.hakiki.util.GoogleSansTextView;

public final class FragmentMainBinding implements ViewBinding {

  public final ImageView actionClose;

  /**
   * This field and animationView share the LottieAnimationView type, and the constructor takes
   * them by position. Swapping their arguments still compiles but binds each field to the other
   * view.
   */
  public final LottieAnimationView aimationLock;

  public final LottieAnimationView animationView;

  public final LinearLayout cacheNotification;

  public final GoogleSansTextView cacheNotificationTxt;

  /**
   * Same object as getRoot(): bind casts the root into it instead of looking it up, because the
   * child search only looks below the root.
   */
  public final CoordinatorLayout coordinator;

  public final RelativeLayout createFarmerBtn;

  public final RecyclerView recyclerFarmers;

  public final AppCompatButton relogin;

  public final GoogleSansTextView resultsRecordCount;

  public final AppCompatButton scanFarmerBtn;

  public final AppCompatButton searchBtn;

  public final EditText searchInput;

  public final GoogleSansTextView sessionTxt;

  public final LinearLayout shimmerLoader;

  public final RelativeLayout tokenRefreshContainer;

  /**
   * A LinearLayout here, while FragmentSyncBinding binds the same R.id.view_container as a
   * RelativeLayout. The two never clash because each bind searches only below its own root.
   */
  public final LinearLayout viewContainer;

  private final CoordinatorLayout rootView;

  /**
   * Private, so bind, after its null checks, is the only way to build an instance. The arguments
   * are positional and match the assignments below in order, with the root passed first and again
   * as coordinator.
   */
  private FragmentMainBinding(CoordinatorLayout coordinatorLayout1, ImageView imageView1,
      LottieAnimationView lottieAnimationView1, LottieAnimationView lottieAnimationView2,
      LinearLayout linearLayout1, GoogleSansTextView googleSansTextView1,
      CoordinatorLayout coordinatorLayout2, RelativeLayout relativeLayout1,
      RecyclerView recyclerView1, AppCompatButton appCompatButton1,
      GoogleSansTextView googleSansTextView2, AppCompatButton appCompatButton2,
      AppCompatButton appCompatButton3, EditText editText1, GoogleSansTextView googleSansTextView3,
      LinearLayout linearLayout2, RelativeLayout relativeLayout2, LinearLayout linearLayout3) {
    rootView = coordinatorLayout1;
    actionClose = imageView1;
    aimationLock = lottieAnimationView1;
    animationView = lottieAnimationView2;
    cacheNotification = linearLayout1;
    cacheNotificationTxt = googleSansTextView1;
    coordinator = coordinatorLayout2;
    createFarmerBtn = relativeLayout1;
    recyclerFarmers = recyclerView1;
    relogin = appCompatButton1;
    resultsRecordCount = googleSansTextView2;
    scanFarmerBtn = appCompatButton2;
    searchBtn = appCompatButton3;
    searchInput = editText1;
    sessionTxt = googleSansTextView3;
    shimmerLoader = linearLayout2;
    tokenRefreshContainer = relativeLayout2;
    viewContainer = linearLayout3;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When non-null, the parent lets the inflater create layout params for the root even though
   * attaching is deferred. Attaching then happens through addView, which needs a non-null parent
   * whenever attachToParent is true.
   */
  public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each local takes its type from findChildViewById's generic return. A view of another type
   * under an expected id therefore fails with ClassCastException at that assignment, rather than
   * taking the missing-view path.
   */
  public static FragmentMainBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in field-name order; this order only decides which missing id gets reported.
      id = R.id.action_close;
      ImageView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.aimation_lock;
      LottieAnimationView aimationLock = ViewBindings.findChildViewById(rootView, id);
      if (aimationLock == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.cache_notification;
      LinearLayout cacheNotification = ViewBindings.findChildViewById(rootView, id);
      if (cacheNotification == null) {
        break missingId;
      }

      id = R.id.cache_notification_txt;
      GoogleSansTextView cacheNotificationTxt = ViewBindings.findChildViewById(rootView, id);
      if (cacheNotificationTxt == null) {
        break missingId;
      }

      // Placed after five lookups, so a missing view among those is reported before a wrongly
      // typed root. The cast cannot yield null, so no check follows it.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.create_farmer_btn;
      RelativeLayout createFarmerBtn = ViewBindings.findChildViewById(rootView, id);
      if (createFarmerBtn == null) {
        break missingId;
      }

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

      id = R.id.scan_farmer_btn;
      AppCompatButton scanFarmerBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanFarmerBtn == null) {
        break missingId;
      }

      id = R.id.search_btn;
      AppCompatButton searchBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBtn == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.session_txt;
      GoogleSansTextView sessionTxt = ViewBindings.findChildViewById(rootView, id);
      if (sessionTxt == null) {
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

      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      return new FragmentMainBinding((CoordinatorLayout) rootView, actionClose, aimationLock,
          animationView, cacheNotification, cacheNotificationTxt, coordinator, createFarmerBtn,
          recyclerFarmers, relogin, resultsRecordCount, scanFarmerBtn, searchBtn, searchInput,
          sessionTxt, shimmerLoader, tokenRefreshContainer, viewContainer);
    }
    // Only reached through a break, with id holding the id whose lookup returned null. Views
    // checked later are not reported even if they are also absent. getResourceName turns the
    // number into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
