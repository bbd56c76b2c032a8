/*
 * Lays out a cross-key image at the bottom-left and B and A button images at the bottom-right,
 * sized from the shorter display side. It then turns raw touches on the whole fragment view into
 * action codes for the host's BtnAction. Presses and moves inside the cross-key square pick a
 * direction; elsewhere they release it. Lifts choose confirm or cancel by region, or release the
 * cross key. onAttach must run first, since it stores the activity used to read the display size.
 */
package com.seldevio.dq2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class Fragment_GameKey extends Fragment {


    OnTouchListener touchListener;

    Context cxt;
    private int btn_len;
    private int btn_A_Margin;
    private int btn_B_Margin;
    private int btn_Batu_Margin;

    public interface OnTouchListener {
        void BtnAction(int n);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gamekey, container, false);

        Point point = DisplaySizeCheck.getDisplaySize((Activity)cxt);
        Log.d("----","DisplaySize "  + "\u2192 " + "X:" + point.x + " Y:" + point.y);
        // One button unit is a sixth of the shorter display side: on 1080x1920 that is 180, so the
        // cross key is 360 square.
        btn_len = (point.x > point.y ? point.y : point.x) / 6;

//十字キーのサイズ変更
        ImageView imageView = view.findViewById(R.id.imageView);
        RelativeLayout.LayoutParams al = new RelativeLayout.LayoutParams(btn_len*2, btn_len*2);
        imageView.setLayoutParams(al);
        // The cross key sits 1.25 units above the bottom: 90 + 45 = 135 for a 180 unit.
        btn_Batu_Margin = btn_len/2+btn_len/4;

//十字キーの位置変更
        al = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        al.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        al.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        imageView.setLayoutParams(al);
        ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams)  imageView.getLayoutParams();
        ml.setMargins(ml.leftMargin,ml.topMargin,ml.rightMargin, btn_Batu_Margin);
        imageView.setLayoutParams(ml);

//Bボタンのサイズ変更
        imageView = view.findViewById(R.id.imageViewB);
        al = new RelativeLayout.LayoutParams(btn_len, btn_len);
        imageView.setLayoutParams(al);
        // B sits half a unit above the bottom: 90 for a 180 unit.
        btn_B_Margin = btn_len/2;

//Bボタンの位置変更
        al = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        al.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        al.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(al);
        ml = (ViewGroup.MarginLayoutParams)  imageView.getLayoutParams();
        ml.setMargins(ml.leftMargin,ml.topMargin,ml.rightMargin,btn_B_Margin);

//Aボタンのサイズ変更
        imageView = view.findViewById(R.id.imageViewA);
        al = new RelativeLayout.LayoutParams(btn_len, btn_len);
        imageView.setLayoutParams(al);
        // A stacks above B with a quarter-unit gap: 90 + 180 + 45 = 315 for a 180 unit.
        btn_A_Margin = btn_B_Margin + btn_len +btn_len/4;

//Aボタンの位置変更
        al = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        al.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        al.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(al);
        ml = (ViewGroup.MarginLayoutParams)  imageView.getLayoutParams();
        ml.setMargins(ml.leftMargin,ml.topMargin,ml.rightMargin,btn_A_Margin);
        imageView.setLayoutParams(ml);



        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int width = v.getWidth();
                int height = v.getHeight();
                // The finger that went down or up gives the position; a move reports the first one.
                int x = (int)event.getX(event.getActionIndex());
                int y = (int)event.getY(event.getActionIndex());

                //0上 1右 2下 3左 4決定 5キャンセル 6方向キー解除
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                    case MotionEvent.ACTION_MOVE:

                        // The hit test repeats the cross-key layout: x below two units and y
                        // inside its span. For height 1920 and unit 180, y must lie between 1425
                        // and 1785.
                        if (x <btn_len*2 && y> height-btn_len*2-btn_Batu_Margin && y< height-btn_Batu_Margin) {
                            if (x < btn_len) {
                                // The square is split by thirds of its height, measured from its
                                // top edge: under 120 means up (0), over 240 means down (2). The
                                // middle band gives left (3) when x < 180, otherwise right (1).
                                if (y-(height-btn_len*2-btn_Batu_Margin) < btn_len*2 * 1 / 3) {
                                    touchListener.BtnAction(0);
                                } else if (y-(height-btn_len*2-btn_Batu_Margin) > btn_len*2 * 2 / 3) {
                                    touchListener.BtnAction(2);
                                } else {
                                    touchListener.BtnAction(3);
                                }
                            } else {
                                if (y-(height-btn_len*2-btn_Batu_Margin) < btn_len*2 * 1 / 3) {
                                    touchListener.BtnAction(0);
                                } else if (y-(height-btn_len*2-btn_Batu_Margin) > btn_len*2 * 2 / 3) {
                                    touchListener.BtnAction(2);
                                } else {
                                    touchListener.BtnAction(1);
                                }
                            }
                        } else {
                            // Any press or move outside the square sends release (6), so sliding
                            // off the cross key stops movement.
                            touchListener.BtnAction(6);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:

                        // Cancel (5) is the right column strip below the B top edge: on 1080x1920,
                        // x > 900 and y > 1920 - 180 - 90 = 1650.
                        if (x > width - btn_len && y > height - btn_len - btn_B_Margin) {
                            touchListener.BtnAction(5);
                        } else if (x > width - btn_len && y > height - btn_len*2 - btn_A_Margin - btn_B_Margin) {
                            touchListener.BtnAction(4);
                        } else if (x <btn_len*2 && y> height-btn_len*2-btn_Batu_Margin && y< height-btn_Batu_Margin){
                            touchListener.BtnAction(6);
                        }
                        break;

                    default:
                        break;
                }

                // Consuming every event keeps the rest of the gesture (moves, pointer changes,
                // lifts) coming to this listener.
                return true;
            }

        });

        return view;
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            cxt = activity;
            // A host that does not implement OnTouchListener fails here with a ClassCastException.
            touchListener = (OnTouchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + "must implement OnArticleSelectedListener.");
        }
    }
}
