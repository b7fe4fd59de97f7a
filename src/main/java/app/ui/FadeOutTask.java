/*
 * Fades the boot logo by lowering BootPanel.alpha in 20 steps of 0.05 over the given duration. It
 * sleeps between steps and posts each value to the logo view, so run blocks its calling thread for
 * the whole duration.
 */
package app.ui;

public class FadeOutTask implements  Runnable
{
    public final BootPanel panel;
    public final int durationMs;

    public FadeOutTask(BootPanel fragment, int duration)
    {
        panel=fragment;
        durationMs=duration;

    }
    public void run()
    {
        float factor=1.0f;
        int i=0;
        final int STEPS = 20;
        // This is integer division: 1000 gives 50 per step, and any duration below 20 gives 0, so
        // every step runs without a pause.
        int timeSlice = durationMs /STEPS;
        while (i<STEPS)
        {
            factor-=0.05f;
            try {
                panel.alpha =  factor;
                Thread.sleep(timeSlice);
                // The posted runnable reads panel.alpha when it runs, not when it was posted. If
                // logoForeground is null, the call throws and the loop stops.
                panel.logoForeground.post(new Runnable() {
                    @Override
                    public void run() {
                        panel. logoForeground.setTransitionAlpha(panel.alpha);
                    }
                });
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
