// Stand-in for PermissionsDispatcher's PermissionRequest (provisional, owner i4).
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
