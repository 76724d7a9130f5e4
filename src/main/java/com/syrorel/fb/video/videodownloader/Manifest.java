/*
 * Holds the full name string of the app's C2D_MESSAGE permission as a constant.
 */
package com.syrorel.fb.video.videodownloader;

 public final class Manifest {
     public static final class permission {
         public static final String C2D_MESSAGE = "com.syrorel.fb.video.videodownloader.permission.C2D_MESSAGE";
     }
 }
