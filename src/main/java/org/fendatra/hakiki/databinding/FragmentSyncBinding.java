/*
 * Gives typed access to the views of the fragment_sync layout, whose root must be a
 * CoordinatorLayout: thirty-one public view fields, one of them the root itself, plus the private
 * root. inflate builds the tree and passes its root to bind, and bind can also wrap a root
 * inflated elsewhere. bind fills one local per view and leaves its labelled block at the first
 * lookup that returns null, reporting that id. Only when all thirty lookups succeed does it pass
 * the locals to the private constructor, so no field of an instance is ever null.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import org.fendatra.hakiki.R;
import org.fendatra.hakiki.util.GoogleSansTextView;

public final class FragmentSyncBinding implements ViewBinding {

  /**
   * Both Lottie fields are filled positionally by the constructor. Because they share a type,
   * swapping their arguments compiles yet binds each to the other view.
   */
  public final LottieAnimationView animationLock;

  public final LottieAnimationView animationView;

  public final GoogleSansTextView btnView;

  /**
   * Same object as getRoot(); filled by casting the root, not by an id.
   */
  public final CoordinatorLayout coordinator;

  public final LinearLayout corruptView;

  public final GoogleSansTextView country;

  public final RelativeLayout countryDisplay;

  public final ImageView iconPhone;

  public final GoogleSansTextView languageSelected;

  public final RelativeLayout languageSelector;

  /**
   * Looked up as a LinearProgressIndicator, so the view under R.id.progress_bar must be that
   * Material class or a subclass, not a plain ProgressBar.
   */
  public final LinearProgressIndicator progressBar;

  public final GoogleSansTextView progressTxt;

  public final LinearLayout progressTxtContainer;

  /**
   * relogin, sessionTxt and tokenRefreshContainer use the same R.id values and types as the
   * like-named fields of FragmentMainBinding. The ids do not clash because each bind searches only
   * below its own root.
   */
  public final AppCompatButton relogin;

  public final AppCompatButton resyncBtn;

  public final GoogleSansTextView sessionTxt;

  /**
   * The stats containers and the five stats text views are independent lookups. bind never checks
   * how they are nested, since findViewById searches each child's whole subtree.
   */
  public final RelativeLayout statsContainer;

  public final GoogleSansTextView statsLastSyncedDate;

  public final LinearLayout statsLayout;

  public final GoogleSansTextView statsLocalCount;

  public final GoogleSansTextView statsPendingDownloadCount;

  public final GoogleSansTextView statsPendingUploadCount;

  public final GoogleSansTextView statsServerCount;

  public final AppCompatButton syncBtn;

  public final LinearLayout syncContainerTxt;

  public final GoogleSansTextView syncMsg;

  public final RelativeLayout syncSelector;

  public final GoogleSansTextView syncUpdatedFarmersMsg;

  public final RelativeLayout tokenRefreshContainer;

  public final GoogleSansTextView version;

  /**
   * A RelativeLayout here, while FragmentMainBinding binds the same R.id.view_container as a
   * LinearLayout; each bind casts to its own layout's type.
   */
  public final RelativeLayout viewContainer;

  /**
   * Reached through getRoot(); holds the same view as the public coordinator field.
   */
  private final CoordinatorLayout rootView;

  /**
   * Thirty-two positional parameters, root first. Thirteen are GoogleSansTextView and six are
   * RelativeLayout, so a misordered argument among same-typed ones compiles and binds the wrong
   * view. Private, so bind with its null checks is the only way to build an instance.
   */
  private FragmentSyncBinding(CoordinatorLayout coordinatorLayout1,
      LottieAnimationView lottieAnimationView1, LottieAnimationView lottieAnimationView2,
      GoogleSansTextView googleSansTextView1, CoordinatorLayout coordinatorLayout2,
      LinearLayout linearLayout1, GoogleSansTextView googleSansTextView2,
      RelativeLayout relativeLayout1, ImageView imageView1, GoogleSansTextView googleSansTextView3,
      RelativeLayout relativeLayout2, LinearProgressIndicator linearProgressIndicator1,
      GoogleSansTextView googleSansTextView4, LinearLayout linearLayout2,
      AppCompatButton appCompatButton1, AppCompatButton appCompatButton2,
      GoogleSansTextView googleSansTextView5, RelativeLayout relativeLayout3,
      GoogleSansTextView googleSansTextView6, LinearLayout linearLayout3,
      GoogleSansTextView googleSansTextView7, GoogleSansTextView googleSansTextView8,
      GoogleSansTextView googleSansTextView9, GoogleSansTextView googleSansTextView10,
      AppCompatButton appCompatButton3, LinearLayout linearLayout4,
      GoogleSansTextView googleSansTextView11, RelativeLayout relativeLayout4,
      GoogleSansTextView googleSansTextView12, RelativeLayout relativeLayout5,
      GoogleSansTextView googleSansTextView13, RelativeLayout relativeLayout6) {
    rootView = coordinatorLayout1;
    animationLock = lottieAnimationView1;
    animationView = lottieAnimationView2;
    btnView = googleSansTextView1;
    coordinator = coordinatorLayout2;
    corruptView = linearLayout1;
    country = googleSansTextView2;
    countryDisplay = relativeLayout1;
    iconPhone = imageView1;
    languageSelected = googleSansTextView3;
    languageSelector = relativeLayout2;
    progressBar = linearProgressIndicator1;
    progressTxt = googleSansTextView4;
    progressTxtContainer = linearLayout2;
    relogin = appCompatButton1;
    resyncBtn = appCompatButton2;
    sessionTxt = googleSansTextView5;
    statsContainer = relativeLayout3;
    statsLastSyncedDate = googleSansTextView6;
    statsLayout = linearLayout3;
    statsLocalCount = googleSansTextView7;
    statsPendingDownloadCount = googleSansTextView8;
    statsPendingUploadCount = googleSansTextView9;
    statsServerCount = googleSansTextView10;
    syncBtn = appCompatButton3;
    syncContainerTxt = linearLayout4;
    syncMsg = googleSansTextView11;
    syncSelector = relativeLayout4;
    syncUpdatedFarmersMsg = googleSansTextView12;
    tokenRefreshContainer = relativeLayout5;
    version = googleSansTextView13;
    viewContainer = relativeLayout6;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means no layout params are generated from the layout root's layout_ attributes.
   */
  public static FragmentSyncBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, the inflater uses it to generate the root's layout params even though
   * the inflate call never attaches. Attaching is done here with addView, and attachToParent true
   * with a null parent throws NullPointerException.
   */
  public static FragmentSyncBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sync, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup is by id among the root's descendants, with the type taken from the local's
   * declaration. A view of another type under an expected id throws ClassCastException at that
   * assignment rather than reaching the missing-view path.
   */
  public static FragmentSyncBinding bind(View rootView) {
    int id;
    // The labelled block is the single exit for all thirty checks: every break skips the
    // constructor call and lands on the throw below, with id left at the failed lookup.
    missingId: {
      id = R.id.animation_lock;
      LottieAnimationView animationLock = ViewBindings.findChildViewById(rootView, id);
      if (animationLock == null) {
        break missingId;
      }

      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btn_view;
      GoogleSansTextView btnView = ViewBindings.findChildViewById(rootView, id);
      if (btnView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because the child search never returns the root
      // itself. A non-CoordinatorLayout root throws here only after the first three lookups have
      // succeeded; if one of them is missing, the missing-view error wins.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.corrupt_view;
      LinearLayout corruptView = ViewBindings.findChildViewById(rootView, id);
      if (corruptView == null) {
        break missingId;
      }

      id = R.id.country;
      GoogleSansTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_display;
      RelativeLayout countryDisplay = ViewBindings.findChildViewById(rootView, id);
      if (countryDisplay == null) {
        break missingId;
      }

      id = R.id.icon_phone;
      ImageView iconPhone = ViewBindings.findChildViewById(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      id = R.id.language_selected;
      GoogleSansTextView languageSelected = ViewBindings.findChildViewById(rootView, id);
      if (languageSelected == null) {
        break missingId;
      }

      id = R.id.language_selector;
      RelativeLayout languageSelector = ViewBindings.findChildViewById(rootView, id);
      if (languageSelector == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_txt;
      GoogleSansTextView progressTxt = ViewBindings.findChildViewById(rootView, id);
      if (progressTxt == null) {
        break missingId;
      }

      id = R.id.progress_txt_container;
      LinearLayout progressTxtContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressTxtContainer == null) {
        break missingId;
      }

      id = R.id.relogin;
      AppCompatButton relogin = ViewBindings.findChildViewById(rootView, id);
      if (relogin == null) {
        break missingId;
      }

      id = R.id.resync_btn;
      AppCompatButton resyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (resyncBtn == null) {
        break missingId;
      }

      id = R.id.session_txt;
      GoogleSansTextView sessionTxt = ViewBindings.findChildViewById(rootView, id);
      if (sessionTxt == null) {
        break missingId;
      }

      id = R.id.stats_container;
      RelativeLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = R.id.stats_last_synced_date;
      GoogleSansTextView statsLastSyncedDate = ViewBindings.findChildViewById(rootView, id);
      if (statsLastSyncedDate == null) {
        break missingId;
      }

      id = R.id.stats_layout;
      LinearLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statsLayout == null) {
        break missingId;
      }

      id = R.id.stats_local_count;
      GoogleSansTextView statsLocalCount = ViewBindings.findChildViewById(rootView, id);
      if (statsLocalCount == null) {
        break missingId;
      }

      id = R.id.stats_pending_download_count;
      GoogleSansTextView statsPendingDownloadCount = ViewBindings.findChildViewById(rootView, id);
      if (statsPendingDownloadCount == null) {
        break missingId;
      }

      id = R.id.stats_pending_upload_count;
      GoogleSansTextView statsPendingUploadCount = ViewBindings.findChildViewById(rootView, id);
      if (statsPendingUploadCount == null) {
        break missingId;
      }

      id = R.id.stats_server_count;
      GoogleSansTextView statsServerCount = ViewBindings.findChildViewById(rootView, id);
      if (statsServerCount == null) {
        break missingId;
      }

      id = R.id.sync_btn;
      AppCompatButton syncBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncBtn == null) {
        break missingId;
      }

      id = R.id.sync_container_txt;
      LinearLayout syncContainerTxt = ViewBindings.findChildViewById(rootView, id);
      if (syncContainerTxt == null) {
        break missingId;
      }

      id = R.id.sync_msg;
      GoogleSansTextView syncMsg = ViewBindings.findChildViewById(rootView, id);
      if (syncMsg == null) {
        break missingId;
      }

      id = R.id.sync_selector;
      RelativeLayout syncSelector = ViewBindings.findChildViewById(rootView, id);
      if (syncSelector == null) {
        break missingId;
      }

      id = R.id.sync_updated_farmers_msg;
      GoogleSansTextView syncUpdatedFarmersMsg = ViewBindings.findChildViewById(rootView, id);
      if (syncUpdatedFarmersMsg == null) {
        break missingId;
      }

      id = R.id.token_refresh_container;
      RelativeLayout tokenRefreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (tokenRefreshContainer == null) {
        break missingId;
      }

      id = R.id.version;
      GoogleSansTextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.view_container;
      RelativeLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // rootView is passed twice, first as the private root and again as coordinator, so both
      // refer to the one view.
      return new FragmentSyncBinding((CoordinatorLayout) rootView, animationLock, animationView,
          btnView, coordinator, corruptView, country, countryDisplay, iconPhone, languageSelected,
          languageSelector, progressBar, progressTxt, progressTxtContainer, relogin, resyncBtn,
          sessionTxt, statsContainer, statsLastSyncedDate, statsLayout, statsLocalCount,
          statsPendingDownloadCount, statsPendingUploadCount, statsServerCount, syncBtn,
          syncContainerTxt, syncMsg, syncSelector, syncUpdatedFarmersMsg, tokenRefreshContainer,
          version, viewContainer);
    }
    // For example, if every view up to sync_btn exists but R.id.sync_container_txt is absent, id
    // equals that constant when the break fires and the message names it. This holds even if later
    // views such as sync_msg are absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
