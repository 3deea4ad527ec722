/*
 * Moves the owner's show to its next slide on every keyframe change; before the owner creates its
 * Show, the event is ignored.
 */
package sumo.evoke.plugins.evokebeam;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;

class NextSlideOnKeysListener implements KeyFramesChangedListener
{

    final evokebeam owner;

    NextSlideOnKeysListener(evokebeam evokebeam)
    {
        super();
        owner = evokebeam;
    }

    @Override
    public void	keysChanged(KeyFramedIF kf)
    {
        if (owner.show != null)
            owner.show.nextSlide();
    }

};
