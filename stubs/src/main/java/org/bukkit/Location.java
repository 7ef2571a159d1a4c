package org.bukkit;

/**
 * Stand-in for the Paper server API: a position with yaw and pitch in a world.
 */
public class Location {

    private final World world;
    private double x, y, z;
    private float  yaw, pitch;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location add(double dx, double dy, double dz) {
        x += dx; y += dy; z += dz;
        return this;
    }

    @Override
    public Location clone() {
        Location copy = new Location(world, x, y, z);
        copy.yaw   = yaw;
        copy.pitch = pitch;
        return copy;
    }

    public World  getWorld() { return world; }
    public double getX()     { return x; }
    public double getY()     { return y; }
    public double getZ()     { return z; }
    public float  getYaw()   { return yaw; }
    public float  getPitch() { return pitch; }
    public void   setY(double y)        { this.y = y; }
    public void   setYaw(float yaw)     { this.yaw = yaw; }
    public void   setPitch(float pitch) { this.pitch = pitch; }

    /**
     * Paper prints Location{world=…,x=…} with every field, while this stub prints coordinates to
     * two places and angles to one.
     */
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%.2f %.2f %.2f yaw %.1f pitch %.1f", x, y, z, yaw, pitch);
    }
}
