/*
 * Stand-in for the obfuscated support-library DialogFragment (android.support.v4.app.DialogFragment):
 * a support Fragment that shows the Dialog made by b() (onCreateDialog), as the framework's
 * android.app.DialogFragment does. Fields f (the dialog) and c (cancelable) are live.
 */
package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class DialogFragment extends Fragment implements DialogInterface.OnDismissListener {

    /** mCancelable, applied when the dialog is set up. */
    public boolean c = true;
    /** mDialog. */
    public Dialog f;

    private boolean dismissed;
    private boolean viewDestroyed;

    /** onCreateDialog (the Bundle is dropped). */
    public Dialog b() {
        return new Dialog(getActivity());
    }

    /** show(FragmentManager, String). */
    public void show(final FragmentManager manager, final String tag) {
        a(manager, tag);
    }

    /** show(FragmentManager, String). */
    public void a(final FragmentManager manager, final String tag) {
        dismissed = false;
        manager.framework().beginTransaction().add(this, tag).commit();
    }

    /** show(FragmentTransaction, String). */
    public int a(final z transaction, final String tag) {
        dismissed = false;
        transaction.transaction.add(this, tag);
        viewDestroyed = false;
        return transaction.a();
    }

    /** dismiss (dismissInternal(allowStateLoss)). */
    public void a(final boolean allowStateLoss) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        if (f != null) {
            f.dismiss();
        }
        viewDestroyed = true;
        if (getFragmentManager() != null) {
            final android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction().remove(this);
            if (allowStateLoss) {
                transaction.commitAllowingStateLoss();
            } else {
                transaction.commit();
            }
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(final Bundle savedInstanceState) {
        f = b();
        final Context context = f != null ? f.getContext() : getActivity();
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (f == null) {
            return;
        }
        final View view = getView();
        if (view != null) {
            f.setContentView(view);
        }
        f.setOwnerActivity(getActivity());
        f.setCancelable(c);
        f.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (f != null) {
            viewDestroyed = false;
            f.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (f != null) {
            f.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (f != null) {
            viewDestroyed = true;
            f.dismiss();
            f = null;
        }
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (!viewDestroyed) {
            a(true);
        }
    }
}
