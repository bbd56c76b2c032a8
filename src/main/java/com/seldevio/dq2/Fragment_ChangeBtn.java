/*
 * Shows two image buttons: one toggles whether the host shows its on-screen keypad, the other asks
 * the host to move the ad. The keypad flag lives in the "setting" preferences under "is_KeyPad"
 * and defaults to true. onAttach must run before onCreateView, because it stores the context and
 * the host listener that onCreateView uses. On creation the saved flag is pushed to the host and
 * mirrored in the button's selected state. Each tap inverts the flag, notifies the host and saves
 * it.
 */
package com.seldevio.dq2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

public class Fragment_ChangeBtn extends Fragment {

    OnClickListener clickListener;
    Context cxt;
    private View view;
    private SharedPreferences mSettings;
    ImageButton btn;

    public interface OnClickListener {
        public void Show_Keypad(boolean flag);
        public void Ad_pos_change();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_change_btn, container, false);

        mSettings = cxt.getSharedPreferences("setting", Context.MODE_PRIVATE);
        // The host is told the saved state before any tap, so the keypad's visibility matches the
        // stored value from the start.
        clickListener.Show_Keypad(mSettings.getBoolean("is_KeyPad",true));
        btn = view.findViewById(R.id.btnC);
        btn.setSelected(mSettings.getBoolean("is_KeyPad",true));

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSettings = cxt.getSharedPreferences("setting", Context.MODE_PRIVATE);
                // The new state is the stored value inverted, not the button's selected state, so
                // preferences stay the single source of truth.
                boolean s = ! mSettings.getBoolean("is_KeyPad",true);
                clickListener.Show_Keypad(s);
                btn.setSelected(s);
                SharedPreferences.Editor editor = mSettings.edit();
                editor.putBoolean("is_KeyPad", s);
                // commit writes synchronously, so the flag is on disk before the click handler
                // returns.
                editor.commit();
            }
        });

        ImageButton btnP = view.findViewById(R.id.btnP);
        btnP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.Ad_pos_change();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        cxt = activity;
        try {
            // A host that does not implement OnClickListener fails here with a ClassCastException
            // carrying the host's description.
            clickListener = (OnClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + "must implement OnArticleSelectedListener.");
        }
    }
}
