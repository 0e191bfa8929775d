// Stand-in for Minecraft's ComponentType (class_9331), a data component's key.
package net.minecraft;

public interface class_9331<T> {}
