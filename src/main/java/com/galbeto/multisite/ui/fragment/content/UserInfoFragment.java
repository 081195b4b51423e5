/*
 * Displays a profile's details as rows of label, value and icon in a RecyclerView, with a header
 * of login and age, and can also show a remarketing banner. The profile arrives through onProfile,
 * possibly before the view exists. bindProfile runs from both onViewCreated and onProfile, so
 * whichever comes last fills the view. collectItems lists location, description and birthday, then
 * the "about" properties. When empty rows are skipped, it forces placeholders until at least two
 * rows exist. Subclasses adjust it through getLayoutResId, createAdapterInstance and the row
 * getters.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.binding.ProfileCallback;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.PropertyItem;
import com.galbeto.sdk.model.PropertyType;
import com.galbeto.sdk.remarketing.BannerContainer;
import com.galbeto.sdk.remarketing.BannerImageView;
import com.galbeto.sdk.remarketing.BannerLoader;
import com.galbeto.sdk.remarketing.RemarketingManager;
import com.galbeto.sdk.ui.fragments.BaseFragment;
import com.galbeto.sdk.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tn.network.core.models.data.RemarketingBanner;
import tn.network.core.models.data.profile.Profile;

public class UserInfoFragment extends BaseFragment implements ProfileCallback, BannerContainer {

	/**
	 * Rebuilt on every bind and handed to the new adapter.
	 */
	protected List<PropertyItem> propertyItems;

	// UI
	private RecyclerView recyclerView;
	protected com.galbeto.sdk.ui.adapter.PropertyListAdapter propertyAdapter;
	private BannerImageView banner;

	// Properties
	private static final PropertyType[] aboutPropertyTypes = {
			PropertyType.ABOUT_TARGET_GENDER,
			PropertyType.ABOUT_HEIGHT,
			PropertyType.ABOUT_BUILD,
			PropertyType.ABOUT_ORIENTATION,
			PropertyType.ABOUT_FAMILY_STATUS,
			PropertyType.ABOUT_SMOKER,
			PropertyType.ABOUT_DRINK,
			PropertyType.ABOUT_CHILDREN
	};

	/**
	 * Set by onProfile and null before it. While null, bindProfile builds no rows and requests no
	 * banner.
	 */
	protected Profile profile;
	private TextView headerText;

	//==================================================================================================================
	// Life-cycle
	//==================================================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	/**
	 * Subclasses override this for their own layout. It must contain android.R.id.list.
	 */
	protected int getLayoutResId(){return LayoutResources.fragment_user_info;}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Binds a profile that arrived before the view existed.
		bindProfile();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// showBanner null-checks banner, so a banner delivered after the view is gone is ignored.
		banner = null;
		headerText = null;
		recyclerView = null;
	}

	//==================================================================================================================
	// Logic
	//==================================================================================================================

	protected void bindProfile() {
		if (profile != null && getView() != null) {
			propertyItems = createPropertyList();
			propertyAdapter = createAdapter();
			recyclerView.setAdapter(propertyAdapter);
			// Banner
			banner = (BannerImageView) getView().findViewById(ViewIds.remarketing_banner);
			View lookingForBanner = findLookingForBanner();
			RemarketingManager tracker = getApp().getRemarketingManager();
			// A banner is requested only when the login index is a multiple of 5 (0, 5, 10, …) and
			// MENU banners exist. At index 7 the banner view is hidden. When a banner is
			// requested, the looking-for banner is hidden instead.
			if (getApp().getVManager().getLoginIndex() % 5 == 0 && tracker.hasBanners(BannerLoader.MENU)) {
				// The fragment passes itself as the BannerContainer, and the banner is shown
				// through showBanner.
				tracker.requestBanner(this, BannerLoader.MENU);
				if (lookingForBanner != null) {
					lookingForBanner.setVisibility(View.GONE);
				}
			}
			else {
				if (banner != null) {
					banner.setVisibility(View.GONE);
				}
			}
		}

		headerText = (TextView) getView().findViewById(ViewIds.user_info_header);
		if (headerText != null && profile != null) {
			// For example, login "user1" and age 30 give "user1, 30".
			headerText.setText(profile.getLogin() + ", " + profile.getAge());
		}

	}

	protected View findLookingForBanner() {
		return getView().findViewById(ViewIds.looking_for_banner);
	}

	@Override
	public void showBanner(RemarketingBanner bannerData) {
		if (banner != null) {
			banner.showBanner(bannerData);
		}
	}

	@NonNull
	protected List<PropertyItem> createPropertyList() {
		// Gives no rows at all when the profile has no orientation and the skip-on-init flag is
		// set.
		return profile.getSexualOrientation() == null && shouldSkipItemsOnInit() ? Collections.<PropertyItem>emptyList() : collectItems();
	}

	@Override
	public void onProfile(Profile profile) {
		// Stored even while detached, so onViewCreated can bind it later.
		this.profile = profile;
		if (isAdded() && getView() != null) {
			bindProfile();
		}
	}

	/**
	 * Two hooks in a row: subclasses can replace the whole creation step or only the instance.
	 */
	protected com.galbeto.sdk.ui.adapter.PropertyListAdapter createAdapter() {
		return createAdapterInstance();
	}

	protected com.galbeto.sdk.ui.adapter.PropertyListAdapter createAdapterInstance() {
		return new com.galbeto.sdk.ui.adapter.PropertyListAdapter(getActivity(), propertyItems);
	}

	protected PropertyItem createItem(int nameResId, String value, int drawableResId) {
		String name = getString(nameResId);
		// A null value gives a null item, which addItem and insertItem drop, so the row is left
		// out.
		return value != null ? new PropertyItem(name, value, drawableResId) : null;
	}

	protected void addItem(List<PropertyItem> list, PropertyItem item) {
		if (item != null) {
			list.add(item);
		}
	}

	protected void insertItem(List<PropertyItem> list, int position, PropertyItem item) {
		if (item != null) {
			list.add(position, item);
		}
	}

	protected PropertyItem getDescriptionItem() {
		// A null or empty description gives no row; other descriptions are trimmed.
		return !TextUtils.isEmpty(profile.getDescription()) ? createItem(StringResourceIds.description, profile.getDescription().trim(), DrawableRes2.ic_profile_description_selected_svg) : null;
	}

	protected PropertyItem getBirthdayItem() {
		// The birthday's millisecond time is formatted by DateFormatter using the app as context.
		return profile.getBirthday() != null ?
				createItem(StringResourceIds.birth_date, DateFormatter.formatDate(profile.getBirthday().getTime(), getApp()), DrawableRes2.ic_profile_birth_date_selected_svg)
				: null;
	}

	protected PropertyItem getHeightItem(boolean forceShow) {
		return createItem(StringResourceIds.height, getPropertyValue(PropertyType.ABOUT_HEIGHT, profile, forceShow), DrawableRes2.ic_profile_hight_selected_svg);
	}

	protected PropertyItem getBodyItem(boolean forceShow) {
		return createItem(StringResourceIds.body, getPropertyValue(PropertyType.ABOUT_BUILD, profile, forceShow), DrawableRes2.ic_profile_body_male_selected_svg);
	}

	protected PropertyItem getOrientationItem(boolean forceShow) {
		return createItem(StringResourceIds.orientation, getPropertyValue(PropertyType.ABOUT_ORIENTATION, profile, forceShow), DrawableRes2.ic_profile_orientation_selected_svg);
	}

	protected PropertyItem getMaritalStatusItem(boolean forceShow) {
		return createItem(StringResourceIds.marital_status, getPropertyValue(PropertyType.ABOUT_FAMILY_STATUS, profile, forceShow), DrawableRes2.ic_profile_marital_status_selected_svg);
	}

	protected PropertyItem getSmokeItem(boolean forceShow) {
		return createItem(StringResourceIds.smoke, getPropertyValue(PropertyType.ABOUT_SMOKER, profile, forceShow), DrawableRes2.ic_profile_smoke_selected_svg);
	}

	protected PropertyItem getDrinkItem(boolean forceShow) {
		return createItem(StringResourceIds.drink, getPropertyValue(PropertyType.ABOUT_DRINK, profile, forceShow), DrawableRes2.ic_profile_drink_selected_svg);
	}

	protected PropertyItem getChildrenItem(boolean forceShow) {
		return createItem(StringResourceIds.children, getPropertyValue(PropertyType.ABOUT_CHILDREN, profile, forceShow), DrawableRes2.ic_profile_children_selected_svg);
	}

	protected PropertyItem getLocationItem() {
		return createItem(StringResourceIds.location, profile.getLocationString(), DrawableRes2.ic_profile_location_selected_svg);
	}

	private PropertyItem getLookingForItem(boolean forceShow) {
		return createItem(StringResourceIds.looking_for, getPropertyValue(PropertyType.ABOUT_TARGET_GENDER, profile, forceShow), DrawableRes2.ic_profile_looking_for_selected_svg);
	}

	@NonNull
	public List<PropertyItem> collectItems() {
		List<PropertyItem> items = new ArrayList<>();

		addItem(items, getLocationItem());
		addItem(items, getDescriptionItem());
		addItem(items, getBirthdayItem());

		// Forced placeholders are inserted here, after the fixed rows and before any "about" rows
		// that were found.
		int requiredItemsInsertPos = items.size();

		for (PropertyType type : aboutPropertyTypes) {
			addItem(items, getPropertyItem(type, false));
		}
		// Without skipping, getPropertyValue already supplies "not given" text, so every listed
		// property can give a row. With a location and nothing else, size is 1. The first missing
		// type is then forced in at index 1, size reaches 2 and the loop stops.
		if (shouldSkipEmptyItems() && items.size() < 2) {
			for (PropertyType type : aboutPropertyTypes) {
				if (getPropertyItem(type, false) == null) {
					// The post-increment keeps several forced rows in array order.
					insertItem(items, requiredItemsInsertPos++, getPropertyItem(type, true));
					if (items.size() >= 2) {
						break;
					}
				}
			}
		}
		return items;
	}

	protected String getPropertyValue(PropertyType type, Profile profile, boolean forceShow) {
		// The fallback is null when empty rows are skipped and the row isn't forced. Otherwise it
		// is the "not given" text.
		return PropertyHelper.getUserInfoValue(type, profile, shouldSkipEmptyItems() && !forceShow ? null : getApp().getString(StringResourceIds.self_profile_property_not_given));
	}

	private boolean shouldSkipEmptyItems() {
		// Read from resources on each call, so each site can set its own.
		return getApp().getResources().getBoolean(BooleanResources.UserInfo_List_SkipEmptyItems);
	}

	private boolean shouldSkipItemsOnInit() {
		return getApp().getResources().getBoolean(BooleanResources.UserInfo_List_SkipItemsOnInit);
	}

	private PropertyItem getPropertyItem(PropertyType type, boolean forceShow) {
		PropertyItem item;

		// Types outside the eight handled give null, which means no row.
		switch (type) {
			case ABOUT_HEIGHT:
				item = getHeightItem(forceShow);
				break;
			case ABOUT_BUILD:
				item = getBodyItem(forceShow);
				break;
			case ABOUT_ORIENTATION:
				item = getOrientationItem(forceShow);
				break;
			case ABOUT_FAMILY_STATUS:
				item = getMaritalStatusItem(forceShow);
				break;
			case ABOUT_SMOKER:
				item = getSmokeItem(forceShow);
				break;
			case ABOUT_DRINK:
				item = getDrinkItem(forceShow);
				break;
			case ABOUT_CHILDREN:
				item = getChildrenItem(forceShow);
				break;
			case ABOUT_TARGET_GENDER:
				item = getLookingForItem(forceShow);
				break;
			default:
				item = null;
				break;
		}

		return item;
	}

}
