/*
 * Stand-in for Processing for Android's PFragment, which no registry we reach serves: a support
 * fragment whose view is the sketch's, with only the members that this project calls.
 */
package processing.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import processing.core.PApplet;

public class PFragment extends Fragment {

  private final PApplet sketch;

  public PFragment(PApplet sketch) {
    this.sketch = sketch;
  }

  /** Adds this fragment, through the activity's fragment manager, into view by its id. */
  public void setView(View view, FragmentActivity activity) {
    activity.getSupportFragmentManager().beginTransaction().add(view.getId(), this).commit();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return sketch.startSketch(getActivity());
  }
}
