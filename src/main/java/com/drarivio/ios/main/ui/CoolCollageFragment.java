/*
 * Shows a collage picker of nine image buttons: collage off, cancel, scenes effect, and six grid
 * layouts. One shared click listener tells the buttons apart by view id and acts on the host
 * activity in one of three ways: it calls exitCollage, sends a local "cancel_collage_mode"
 * broadcast, or passes a layout string to setCollageLayout. It then repaints all nine buttons,
 * shows or hides the activity's filter_button2, and hides the activity's collage_picker_layout.
 * The activity and button fields are filled in onCreateView, so every click depends on the view
 * having been created while attached to a MainCameraActivity.
 */
package com.drarivio.ios.main.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melbetor.camera.ios.icamera.R;

public class CoolCollageFragment extends Fragment {
    private View rootView;
    /**
     * Host activity, cast in onCreateView; the listener uses it on every click, both to call
     * collage methods and to find views outside this fragment.
     */
    private MainCameraActivity activity;
    /**
     * These nine fields stay null until onCreateView runs; on every click the listener sets the
     * image of each one, whichever button was pressed.
     */
    private ImageButton buttonCollageOff;
    private ImageButton buttonCancel;
    private ImageButton buttonScenesEffect;
    private ImageButton button1x2;
    private ImageButton button2x1;
    private ImageButton button2x2;
    private ImageButton button1x3;
    private ImageButton button3x1;
    private ImageButton button3x3;

    /**
     * Empty public constructor, which the framework needs when it re-creates the fragment after a
     * configuration change or process restart.
     */
    public CoolCollageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_cool_collage, container,
                false);

        // The cast throws ClassCastException if the fragment is attached to any other Activity
        // type.
        activity = (MainCameraActivity) getActivity();
        buttonCollageOff = rootView.findViewById(R.id.buttonCollageOff);
        buttonCancel = rootView.findViewById(R.id.buttonCancel);
        buttonScenesEffect = rootView.findViewById(R.id.buttonScenesEffect);
        button1x2 = rootView.findViewById(R.id.button1x2);
        button2x1 = rootView.findViewById(R.id.button2x1);
        button2x2 = rootView.findViewById(R.id.button2x2);
        button1x3 = rootView.findViewById(R.id.button1x3);
        button3x1 = rootView.findViewById(R.id.button3x1);
        button3x3 = rootView.findViewById(R.id.button3x3);

        // All nine buttons share one listener that branches on view id. A new button in the layout
        // therefore needs a registration here and its own case in the switch, or the default
        // branch handles it.
        buttonCollageOff.setOnClickListener(collageClickListener);
        buttonCancel.setOnClickListener(collageClickListener);
        buttonScenesEffect.setOnClickListener(collageClickListener);
        button1x2.setOnClickListener(collageClickListener);
        button2x1.setOnClickListener(collageClickListener);
        button2x2.setOnClickListener(collageClickListener);
        button1x3.setOnClickListener(collageClickListener);
        button3x1.setOnClickListener(collageClickListener);
        button3x3.setOnClickListener(collageClickListener);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * This field initializer runs when the fragment is constructed, so the listener already exists
     * when onCreateView registers it. Each case repaints all nine buttons, so what the picker
     * shows depends only on the last click, not on earlier state.
     */
    private View.OnClickListener collageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The lookup uses the activity's view tree, not the fragment's. The branches call
            // setVisibility on the result without a null check, so the activity layout must
            // contain filter_button2.
            ImageButton currentCollageButton = activity.findViewById(R.id.filter_button2);
            switch (v.getId()) {
                // Collage off leaves collage mode directly and shows its own button as the active
                // one, with cancel greyed out and every layout button in its off state.
                case R.id.buttonCollageOff:
                    activity.exitCollage();
                    currentCollageButton.setVisibility(View.INVISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_noclick);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_disabled);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.buttonCancel:
                    // Cancel does not call the activity directly. Only receivers registered with
                    // this LocalBroadcastManager for the "cancel_collage_mode" action get the
                    // intent, and delivery is asynchronous, so the receiver runs after this click
                    // handler has returned.
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("cancel_collage_mode"));
                    currentCollageButton.setVisibility(View.INVISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_noclick);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.buttonScenesEffect:
                    // When the shared MyApplication flag is set, an extra broadcast goes out
                    // before exitCollage. Because local broadcasts are delivered asynchronously,
                    // its receiver runs after exitCollage and the repainting below.
                    if (MyApplication.frameEffectSelected) {
                        Intent removeCollageWhenNotFullFrameIntent = new Intent("remove_scenes_effect_when_not_full_mode");
                        LocalBroadcastManager.getInstance(activity).sendBroadcast(removeCollageWhenNotFullFrameIntent);
                    }

                    activity.exitCollage();
                    currentCollageButton.setVisibility(View.INVISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_disabled);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_noclick);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.button1x2:
                    // The six layout cases differ only in the string sent to setCollageLayout and
                    // in which button gets its selected image. For example, tapping 2x2 sends
                    // "2x2", gives button2x2 btn_2x2_collage and the other five their _off images,
                    // sets cancel to clicked and makes filter_button2 visible.
                    activity.setCollageLayout("1x2");
                    currentCollageButton.setVisibility(View.VISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.button2x1:
                    activity.setCollageLayout("2x1");
                    currentCollageButton.setVisibility(View.VISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.button2x2:
                    activity.setCollageLayout("2x2");
                    currentCollageButton.setVisibility(View.VISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.button1x3:
                    activity.setCollageLayout("1x3");
                    currentCollageButton.setVisibility(View.VISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.button3x1:
                    activity.setCollageLayout("3x1");
                    currentCollageButton.setVisibility(View.VISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_pressed);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
                case R.id.button3x3:
                    activity.setCollageLayout("3x3");
                    currentCollageButton.setVisibility(View.VISIBLE);
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_clicked);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage);
                    break;
                // Runs only for a clicked view whose id matches none of the cases. It changes no
                // collage state in the activity and leaves filter_button2 as it was; only the
                // button images are reset.
                default:
                    buttonCollageOff.setImageResource(R.drawable.btn_collage_off_noclick);
                    buttonCancel.setImageResource(R.drawable.btn_cancel_clicked);
                    buttonScenesEffect.setImageResource(R.drawable.btn_scenes_effect_clicked);
                    button1x2.setImageResource(R.drawable.btn_1x2_collage_off);
                    button2x1.setImageResource(R.drawable.btn_2x1_collage_off);
                    button2x2.setImageResource(R.drawable.btn_2x2_collage_off);
                    button1x3.setImageResource(R.drawable.btn_1x3_collage_off);
                    button3x1.setImageResource(R.drawable.btn_3x1_collage_off);
                    button3x3.setImageResource(R.drawable.btn_3x3_collage_off);
                    break;
            }
            // This runs after every branch, default included, so any tap closes the picker. The
            // activity layout must contain collage_picker_layout, or the call fails on null.
            activity.findViewById(R.id.collage_picker_layout).setVisibility(View.INVISIBLE);
        }
    };

}
