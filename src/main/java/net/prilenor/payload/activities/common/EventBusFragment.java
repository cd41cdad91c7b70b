/*
 * Keeps the fragment registered with the shared LoggerProvider only while it is started: it
 * registers in onStart and unregisters in onStop.
 */
package net.prilenor.payload.activities.common;

import androidx.fragment.app.Fragment;

import net.prilenor.payload.util.LoggerProvider;

public class EventBusFragment extends Fragment
{
    @Override public void onStart()
    {
        super.onStart();
        LoggerProvider.getInstance().register(this);
    }

    @Override public void onStop()
    {
        super.onStop();
        LoggerProvider.getInstance().unregister(this);
    }
}
