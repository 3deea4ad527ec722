/*
 * Keeps the shared static lineAnimScene in step with the owner's lineAnim resource: each keyframe
 * change re-reads the scene from that resource, cast to v3d.
 */
package sumo.evoke.plugins.evokebeam;

import sumo.keyframing.KeyFramedIF;
import sumo.keyframing.KeyFramesChangedListener;
import sumo.resource.types.v3d;

class LineAnimListener implements KeyFramesChangedListener
{

    final evokebeam owner;

    LineAnimListener(evokebeam evokebeam)
    {
        super();
        owner = evokebeam;
    }

    @Override
    public void	keysChanged(KeyFramedIF kf)
    {
        evokebeam.lineAnimScene = ((v3d)owner.lineAnim.getResource()).getScene();
    }

};
