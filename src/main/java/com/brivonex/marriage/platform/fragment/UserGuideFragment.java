/*
 * Shows one page of the user guide: the image whose resource id arrives under KEY in the
 * arguments, plus an enter button visible only on the last page. The button opens either the main
 * screen or the registration screen, chosen by the user_guide extra of the host activity's intent
 * and looked up by class name from string resources, and then finishes that activity.
 */
package com.brivonex.marriage.platform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jayfeng.lesscode.core.ResourceLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.activity.UserGuideActivity;
import com.brivonex.marriage.platform.common.AppSession;

public class UserGuideFragment extends ExtendBaseFragment {

    public static final String KEY = "user_guide_fragment";

    private ImageView mImage;
    private TextView mEnter;

    private int mDrawableId;

    int toActivity = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry an int under KEY; without any arguments getArguments() is null and
        // this throws.
        mDrawableId = getArguments().getInt(KEY);
        // Defaults to 0 when the intent has no user_guide extra; only a value equal to
        // UserGuideActivity.TO_MAIN selects the main screen.
        toActivity = getActivity().getIntent().getIntExtra("user_guide", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_guide,
                container, false);
        mImage = (ImageView) contentView.findViewById(R.id.image);
        mImage.setImageResource(mDrawableId);
        mEnter = (TextView) contentView.findViewById(R.id.enter);
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter opens the screen that user_guide names, then closes the guide.
                Intent intent = new Intent();
                intent.setClassName(getActivity().getPackageName(), getString(toActivity == UserGuideActivity.TO_MAIN
                        ? R.string.class_main_activity : R.string.class_regist_activity));
                startActivity(intent);
                getActivity().finish();
            }
        });

        // only the last guide page shows the enter button
        if (mDrawableId == ResourceLess.$id(getActivity(), AppSession
                .getUserGuideList()[AppSession.getUserGuideList().length - 1],
                ResourceLess.TYPE.MIPMAP)) {
            // The last name in AppSession.getUserGuideList() is resolved as a mipmap id and
            // compared with this page's image id, e.g. with three names only the page showing the
            // third image gets the button.
            mEnter.setVisibility(View.VISIBLE);
        } else {
            mEnter.setVisibility(View.GONE);
        }

        return contentView;
    }

}
