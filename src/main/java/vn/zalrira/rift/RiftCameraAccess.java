package vn.zalrira.rift;

/** Implemented on the camera by CameraCinematicMixin. */
public interface RiftCameraAccess {
    /**
     * Reach this by casting a Camera, which the mixin implements.
     */
    void hwza$position(double x, double y, double z);
}
