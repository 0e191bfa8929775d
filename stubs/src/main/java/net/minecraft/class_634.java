// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): what it sends is printed for the server.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.main.Main;

public class class_634 {
    public final List<class_640> playerList = new ArrayList<>();

    public void method_45730(String command) { Main.print("[server] command " + command); }
    public void method_45729(String message) { Main.print("[server] message " + message); }
    public Collection<class_640> method_2880() { return playerList; }
}
