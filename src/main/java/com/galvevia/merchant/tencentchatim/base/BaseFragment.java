/*
 * A Fragment base class that moves to another fragment in one back-stack transaction, either by
 * hiding itself and adding the new one or by replacing itself, and goes back by popping that
 * stack.
 */
package com.galvevia.merchant.tencentchatim.base;

import android.app.Fragment;
import android.app.FragmentTransaction;

public class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    /**
     * Uses this fragment's own container id and an unnamed back-stack entry, so the new fragment
     * takes this fragment's slot.
     */
    public void forward(final Fragment fragment, boolean hideSelf){
        forward(getId(), fragment, null, hideSelf);
    }

    public void forward(int id, final Fragment fragment, String stackName, boolean hideSelf){
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if(hideSelf){
            transaction.hide(this);
            transaction.add(id, fragment);
        }else{
            transaction.replace(id, fragment);
        }
        transaction.addToBackStack( stackName );  
        // Commits even after the activity has saved its state, so the change can be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }
    
    public void backward(){
        getFragmentManager().popBackStack();
    }
}
