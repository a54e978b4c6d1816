/*
 * Empty fragment with no layout, fields or behaviour of its own.
 */
package cn.symevia.android.talkmed.old.views.fragment;

import androidx.fragment.app.Fragment;

public class FragmentInteractionLiveFunction extends Fragment {

}
