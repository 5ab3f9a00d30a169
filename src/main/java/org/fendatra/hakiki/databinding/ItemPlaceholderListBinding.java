/*
 * Binds the item_placeholder_list layout, whose RelativeLayout root is the only view it
 * references, so progressLayout and getRoot return that same object. The inflate overloads inflate
 * the layout detached, add it to the parent only when asked, then call bind.
 */
package org.fendatra.hakiki.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.fendatra.hakiki.R;

public final class ItemPlaceholderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressLayout;

  private ItemPlaceholderListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceholderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceholderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_placeholder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceholderListBinding bind(@NonNull View rootView) {
    // No child lookups happen here, so this check and the cast are the only validation; the cast
    // throws ClassCastException for a root that is not a RelativeLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout progressLayout = (RelativeLayout) rootView;

    return new ItemPlaceholderListBinding((RelativeLayout) rootView, progressLayout);
  }
}
