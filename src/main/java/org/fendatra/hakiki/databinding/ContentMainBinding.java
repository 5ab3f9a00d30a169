/*
 * Keeps typed, non-null references to the views of the content_main layout, whose root must be a
 * LinearLayout. Either inflate method builds the tree and hands its root to bind, or a caller with
 * an already inflated root calls bind directly. bind looks up each child by id, stops at the first
 * one absent, and only then calls the private constructor.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.fendatra.hakiki.R;

public final class ContentMainBinding implements ViewBinding {

  /**
   * Same object as getRoot(): bind fills it by casting the root rather than by an id lookup.
   */
  public final LinearLayout container;

  public final FrameLayout content;

  public final BottomNavigationView navView;

  public final ViewPager2 pager;

  private final LinearLayout rootView;

  private ContentMainBinding(LinearLayout linearLayout1, LinearLayout linearLayout2,
      FrameLayout frameLayout1, BottomNavigationView bottomNavigationView1, ViewPager2 viewPager21) {
    rootView = linearLayout1;
    container = linearLayout2;
    content = frameLayout1;
    navView = bottomNavigationView1;
    pager = viewPager21;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContentMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if(attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches only below the root, which is why the root itself is
   * taken by a cast instead.
   */
  public static ContentMainBinding bind(View rootView) {
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a LinearLayout throws ClassCastException
      // even if every child is present.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new ContentMainBinding((LinearLayout) rootView, linearLayout, content, navView, pager
              );
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order; for example, it names nav_view when content exists but nav_view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
