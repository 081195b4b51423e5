/*
 * Shows the signed-in user's own profile as a vertical list of editable rows: looking-for,
 * description, birth date and several property fields. All edits land on a working clone of the
 * user manager's own profile, and every change rebuilds the whole item list from that clone. Row
 * clicks go to small helper listeners or to PropertyClickListener. Their results come back through
 * the event bus or through a broadcast receiver for the property dialog's callback action, both
 * active only between onStart and onStop. In onStop, if the changed flag is set, the clone is sent
 * to the network manager. A horizontal quiz list appears when the quiz manager is enabled.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.properties.PropertyClickListener;
import com.galbeto.multisite.quiz.QuizHorizontalList;
import com.galbeto.multisite.ui.fragment.AppFragment;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.DescriptionChangedEvent;
import com.galbeto.sdk.model.EditableItem;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.PropertyType;
import com.galbeto.sdk.ui.adapter.EditableItemAdapter;
import com.galbeto.sdk.util.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.Property;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

/**
 * Own profile
 */
public class OwnPropertiesFragment extends AppFragment {
    private TextView headerView;
    private RecyclerView recyclerView;
    private EditableItemAdapter adapter;
    /**
     * Bundle key under which the working profile is parcelled in onSaveInstanceState and read back
     * in onViewCreated.
     */
    private final String stateKey = "STATE_KEY_VCARD";
    /**
     * Receives the property dialog's broadcast results. It is registered in onStart and
     * unregistered in onStop, so results arrive only while the fragment is started.
     */
    private BroadcastReceiver receiver = new PropertyResultReceiver(this);
    public static final String TAG = OwnPropertiesFragment.class.getSimpleName();
    /**
     * Set by updateDescription. When true, onStop uploads the working profile.
     */
    protected boolean changed;
    /**
     * Working copy, a clone from the user manager, that the row handlers edit in place before
     * upload.
     */
    protected Profile profile;
    protected Resources resources;
    protected View rootView;
    /**
     * Created once per fragment and handed to each rebuilt item list, so the rows share these
     * listener instances across refreshes.
     */
    private View.OnClickListener birthDateClickListener = new BirthDateClickListener(this);
    private View.OnClickListener descriptionClickListener = new DescriptionClickListener(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The item builders read their strings from this cached field, so they must not run before
        // attach.
        resources = getResources();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looks the quiz list up in the already inflated view and loads quizzes for the profile
        // set in onViewCreated, which runs before this callback.
        if (getDatingApp().getQuizManager().isEnabled()) {
            QuizHorizontalList quizList = (QuizHorizontalList) getView().findViewById(ViewIds.quiz_horizontal_list);
            quizList.setVisibility(View.VISIBLE);
            quizList.loadQuizzes(profile.getId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Subclasses may supply another layout. It must contain a RecyclerView with id
     * android.R.id.list and may contain the user_info_header text view.
     */
    protected int getLayoutId() {
        return LayoutResources.fragment_own_properties_ufd;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = (TextView)getView().findViewById(ViewIds.user_info_header);
        // The header is optional in the layout, so it is null-checked here and in updateProfile.
        if(headerView != null) {
            headerView.setOnClickListener(new HeaderClickListener(this));
        }
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Reads back the profile parcelled by onSaveInstanceState. updateProfile then takes a
        // fresh clone whenever the user manager has a current user.
        if (savedInstanceState != null && savedInstanceState.containsKey(stateKey)) {
            profile = savedInstanceState.getParcelable(stateKey);
        }
        updateProfile();
    }

    @Override
    public void onStart() {
        // The receiver is registered before super.onStart and the event bus after it. onStop
        // undoes both.
        getActivity().registerReceiver(receiver,
                new IntentFilter("com.galbeto.sdk.ui.dialog.ProfilePropertiesDialog.ACTION_PROPERTY_CALLBACK"));
        super.onStart();
        getEventBus().register(this);
    }

    @Override
    public void onStop() {
        getActivity().unregisterReceiver(receiver);
        super.onStop();
        getEventBus().unregister(this);
        // The upload sends the working clone, including every edit made since the last clone was
        // taken.
        if (isChanged()) {
            getDatingApp().getNetworkManager().updateProfile(profile);
        }
    }

    /**
     * Does nothing without a current user, which leaves the previous profile and adapter
     * untouched. The header reads login and age, for example "jd, 30". The adapter is built once
     * and later only refilled. It is set on the RecyclerView each time so that a recreated view
     * gets the existing adapter.
     */
    protected void updateProfile() {
        if(getDatingApp().getUserManager().hasCurrentUser()) {
            profile = getDatingApp().getUserManager().getOwnProfile().clone();
            if(headerView != null) {
                headerView.setText(profile.getLogin() + ", " + profile.getAge());
            }
            if(adapter == null) {
                adapter = createAdapter();
            } else {
                refreshAdapter();
            }
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Subclasses may override this to supply another adapter built from createItems.
     */
    protected EditableItemAdapter createAdapter() {
        return new EditableItemAdapter(getActivity(), createItems());
    }

    /**
     * Called through the event bus while registered. The new text goes to updateDescription, which
     * marks the profile changed.
     */
    public void onEvent(DescriptionChangedEvent event) {
        updateDescription(event.getDescription());
    }

    /**
     * Replaces the working clone with a new clone from the user manager and rebuilds the rows, so
     * edits held only in the old clone are dropped.
     */
    public void onEvent(ChatRefreshEvent event) {
        updateProfile();
    }

    /**
     * Looking-for comes first, then the property rows. Builders that return null are skipped, so
     * the list can be shorter than the number of builders.
     */
    protected List<EditableItem> createItems() {
        List<EditableItem> items = new ArrayList<>();
        addItem(items, createLookingForItem());
        items.addAll(createPropertyItems());

        return items;
    }


    /**
     * Row order is description, birth date, height, build, orientation, family status, smoker,
     * drink, children. Property rows are null when the profile has no Property of that type.
     */
    private List<EditableItem> createPropertyItems() {
        List<EditableItem> items = new ArrayList<>();
        addItem(items, createDescriptionItem());
        addItem(items, createBirthDateItem());
        addItem(items, createHeightItem());
        addItem(items, createBuildItem());
        addItem(items, createOrientationItem());
        addItem(items, createFamilyStatusItem());
        addItem(items, createSmokerItem());
        addItem(items, createDrinkItem());
        addItem(items, createChildrenItem());
        return items;
    }

    /**
     * Skipping nulls lets any builder hide its row by returning null.
     */
    protected void addItem(List<EditableItem> items, EditableItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    /**
     * Every click is tracked under the SELF_PROFILE category with the CLICK action and the given
     * label.
     */
    protected void trackClick(GATracking.Label label) {
        getDatingApp().getAnalyticsManager().trackEvent(GATracking.Category.SELF_PROFILE,
                GATracking.Action.CLICK, label);
    }

    private void showToast(int message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds every row from the working profile and redraws the whole list. It expects the
     * adapter to exist, which updateProfile ensures once there is a current user.
     */
    protected void refreshAdapter() {
        adapter.setItems(createItems());
        adapter.notifyDataSetChanged();
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Writes to the working clone, flags it for upload in onStop, and rebuilds the rows so the
     * description row shows the new text and icon.
     */
    public void updateDescription(String description) {
        profile.setDescription(description);
        changed = true;
        refreshAdapter();
    }

    /**
     * Uses ABOUT_TARGET_GENDER. Like the other property rows it is null when the profile lacks
     * that property.
     */
    private EditableItem createLookingForItem() {
        return createPropertyItem(StringResourceIds.looking_for, PropertyType.ABOUT_TARGET_GENDER);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Parcels the working clone, including edits not yet uploaded.
        outState.putParcelable(stateKey, profile);
        super.onSaveInstanceState(outState);
    }

    /**
     * Decodes a property dialog result. The extras carry the PropertyType ordinal under the enum's
     * class name and, under "position", an index into PropertyHelper.valuesMap for that type.
     * Bundle.getInt returns 0 for a missing key. The method returns without change when extras are
     * missing or the ordinal or index is out of range. For example, ordinal 3 and position 2 copy
     * the third listed value of the fourth type. Only id and title are copied, into the Property
     * object the profile already holds.
     */
    protected void applyPropertyResult(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        int typeValue = extras.getInt(PropertyType.class.getName());
        PropertyType[] propertyTypes = PropertyType.values();
        if (typeValue < 0 || typeValue >= propertyTypes.length) {
            return;
        }
        PropertyType propertyType = propertyTypes[typeValue];
        int position = extras.getInt("position");
        List<Property> properties = PropertyHelper.valuesMap.get(propertyType);
        if (properties == null || position < 0 || position >= properties.size()) {
            return;
        }
        Property property = properties.get(position);
        // A looking-for choice is not stored as such. It rewrites the orientation property with
        // the value Gender.getOrientationByGender derives from the chosen target and the user's
        // own gender.
        if (propertyType == PropertyType.ABOUT_TARGET_GENDER) {
            Property orientation = PropertyHelper.getPropertyByType(PropertyType.ABOUT_ORIENTATION, profile);
            Property newOrientation = Gender.getOrientationByGender(property, profile.getGender());
            orientation.setId(newOrientation.getId());
            orientation.setTitle(newOrientation.getTitle());
        } else {
            Property propertyToChange = PropertyHelper.getPropertyByType(propertyType, profile);
            propertyToChange.setId(property.getId());
            propertyToChange.setTitle(property.getTitle());
        }
    }

    /**
     * Delegates to PropertyHelper.fillIfEmpty with the localized not-given text as the fallback.
     */
    protected String valueOrNotGiven(@Nullable String value) {
        return PropertyHelper.fillIfEmpty(value, getNotGivenText());
    }

    /**
     * createDescriptionItem compares against this same string to pick its icon, so both must use
     * one resource.
     */
    protected String getNotGivenText() {
        return resources.getString(StringResourceIds.self_profile_property_not_given);
    }

    /**
     * Builds the click listener for a property row from the activity, the type and the profile's
     * Property object.
     */
    private PropertyClickListener createPropertyEditor(PropertyType propertyType, Property property,
                                                       Profile profile) {
        return new PropertyClickListener(getActivity(), propertyType, property);
    }

    /**
     * Row text comes from PropertyHelper.getUserInfoValue, with the localized not-given string as
     * its fallback.
     */
    protected String getPropertyValueText(PropertyType propertyType, Profile profile) {
        return PropertyHelper.getUserInfoValue(
            propertyType,
            profile,
            resources.getString(StringResourceIds.self_profile_property_not_given));
    }

    /**
     * The icon starts as the selected variant and falls back to the idle one only when there is no
     * birthday. A present birthday is formatted from its milliseconds by DateFormatter.
     */
    protected EditableItem createBirthDateItem() {
        String label = resources.getString(StringResourceIds.birth_date);
        String value;
        int idleIconRes = DrawableRes2.ic_profile_birth_date_svg;
        int editedIconRes = DrawableRes2.ic_profile_birth_date_selected_svg;
        int icon = editedIconRes;

        if (profile.getBirthday() == null) {
            value = valueOrNotGiven(null);
            icon = idleIconRes;
        } else {
            value = DateFormatter.formatDate(profile.getBirthday().getTime(), getActivity());
        }

        return new EditableItem(label, value, icon, birthDateClickListener);
    }

    /**
     * The icon is chosen by comparing the shown value with the not-given text. A null or empty
     * description shows the placeholder and the idle icon. So does a description whose text equals
     * the placeholder.
     */
    protected EditableItem createDescriptionItem() {
        String label = resources.getString(StringResourceIds.description);
        String value = valueOrNotGiven(profile.getDescription());
        int idleIconRes = DrawableRes2.ic_profile_description_svg;
        int editedIconRes = DrawableRes2.ic_profile_description_selected_svg;
        int icon = value.equals(getNotGivenText()) ? idleIconRes : editedIconRes;
        EditableItem item = new EditableItem(label, value, icon, descriptionClickListener);
        item.setDefaultValue(getNotGivenText());
        return item;
    }

    /**
     * Returns null when the profile has no Property of this type, so addItem drops the row.
     * Otherwise the property's id picks the icon through getPropertyIcon.
     */
    protected EditableItem createPropertyItem(@StringRes int labelResId, PropertyType propertyType) {
        String label = resources.getString(labelResId);
        String value = getPropertyValueText(propertyType, profile);
        Property property = PropertyHelper.getPropertyByType(propertyType, profile);
        EditableItem item = null;
        if (property != null) {
            PropertyClickListener clickListener = createPropertyEditor(propertyType, property, profile);
            item = new EditableItem(label, value,
                    getPropertyIcon(propertyType, Integer.valueOf(property.getId())), clickListener);
        }
        return item;
    }

    /**
     * An id of 0 means no value and gives the idle icon, while any other id gives the selected
     * variant. For example, ABOUT_SMOKER with id 0 gives ic_profile_smoke_svg and with id 2 gives
     * ic_profile_smoke_selected_svg. Types without a case keep ic_profile_match_svg.
     */
    private Integer getPropertyIcon(PropertyType propertyType, int valueId) {
        boolean emptyValue = valueId == 0;
        Integer icon = DrawableRes2.ic_profile_match_svg;
        switch (propertyType) {
            case ABOUT_TARGET_GENDER:
                icon = emptyValue ? DrawableRes2.ic_profile_looking_for_svg : DrawableRes2.ic_profile_looking_for_selected_svg;
                break;
            case ABOUT_HEIGHT:
                icon = emptyValue ? DrawableRes2.ic_profile_hight_svg : DrawableRes2.ic_profile_hight_selected_svg;
                break;
            case ABOUT_BUILD:
                // Build always uses the male body icons, whatever the profile's gender.
                icon = emptyValue ? DrawableRes2.ic_profile_body_male_svg : DrawableRes2.ic_profile_body_male_selected_svg;
                break;
            case ABOUT_ORIENTATION:
                icon = emptyValue ? DrawableRes2.ic_profile_orientation_svg : DrawableRes2.ic_profile_orientation_selected_svg;
                break;
            case ABOUT_FAMILY_STATUS:
                icon = emptyValue ? DrawableRes2.ic_profile_marital_status_svg : DrawableRes2.ic_profile_marital_status_selected_svg;
                break;
            case ABOUT_SMOKER:
                icon = emptyValue ? DrawableRes2.ic_profile_smoke_svg : DrawableRes2.ic_profile_smoke_selected_svg;
                break;
            case ABOUT_DRINK:
                icon = emptyValue ? DrawableRes2.ic_profile_drink_svg : DrawableRes2.ic_profile_drink_selected_svg;
                break;
            case ABOUT_CHILDREN:
                icon = emptyValue ? DrawableRes2.ic_profile_children_svg : DrawableRes2.ic_profile_children_selected_svg;
                break;
            case ABOUT_PROFESSION:
                icon = emptyValue ? DrawableRes2.ic_profile_profession_svg : DrawableRes2.ic_profile_profession_selected_svg;
                break;
        }
        return icon;
    }

    /**
     * Each row builder is protected so a subclass can replace a single row, or hide it by
     * returning null.
     */
    protected EditableItem createHeightItem() {
        return createPropertyItem(StringResourceIds.height, PropertyType.ABOUT_HEIGHT);
    }

    protected EditableItem createBuildItem() {

        return createPropertyItem(StringResourceIds.body, PropertyType.ABOUT_BUILD);
    }

    protected EditableItem createOrientationItem() {
        return createPropertyItem(StringResourceIds.orientation, PropertyType.ABOUT_ORIENTATION);
    }

    protected EditableItem createFamilyStatusItem() {
        return createPropertyItem(StringResourceIds.marital_status, PropertyType.ABOUT_FAMILY_STATUS);
    }

    protected EditableItem createSmokerItem() {
        return createPropertyItem(StringResourceIds.smoke, PropertyType.ABOUT_SMOKER);
    }

    protected EditableItem createDrinkItem() {
        return createPropertyItem(StringResourceIds.drink, PropertyType.ABOUT_DRINK);
    }

    protected EditableItem createChildrenItem() {
        return createPropertyItem(StringResourceIds.children, PropertyType.ABOUT_CHILDREN);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only view references are dropped. The profile, adapter and listeners stay, so a
        // recreated view reuses the adapter through updateProfile.
        rootView = null;
        headerView = null;
        recyclerView = null;
    }
}
