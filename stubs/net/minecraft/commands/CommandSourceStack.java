// Stand-in for Minecraft 1.20.1's net.minecraft.commands.CommandSourceStack (host stub, not the product).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** Who runs a command, where, with what permission; replies go to the player (or standard output). */
public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final Entity entity;
    private final int permissionLevel;
    private final String textName;

    /** Host: a source at a position in a level, run by an entity (a player) or by the server (null). */
    public CommandSourceStack(ServerLevel level, Vec3 position, Entity entity, int permissionLevel, String textName) {
        this.level = level;
        this.position = position;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    public ServerLevel m_81372_() { // getLevel
        return level;
    }

    public Vec3 m_81371_() { // getPosition
        return position;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw new CommandSyntaxException(() -> "A player is required to run this command here");
    }

    public boolean m_6761_(int level) { // hasPermission
        return permissionLevel >= level;
    }

    public void m_288197_(Supplier<Component> message, boolean allowLogging) { // sendSuccess
        tell(message.get());
    }

    public void m_81352_(Component message) { // sendFailure
        tell(message);
    }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer player) {
            player.m_5661_(message, false); // displayClientMessage: to the chat
        } else {
            System.out.println("[" + textName + "] " + message.getString());
        }
    }
}
