package com.quarevex.member.activity.steward.turntable;

/** Hears each rotation step of a CircleLayout, in degrees. */
public interface RotateAngle {
    void rotate(double angle);
}
