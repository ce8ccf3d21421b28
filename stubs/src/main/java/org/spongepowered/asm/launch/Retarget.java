// Stand-in for Mixin's reference remapping: points a mixin's references to itself at its target.
package org.spongepowered.asm.launch;

import java.util.List;
import java.util.Map;

import org.objectweb.asm.Handle;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LocalVariableNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.MultiANewArrayInsnNode;
import org.objectweb.asm.tree.TryCatchBlockNode;
import org.objectweb.asm.tree.TypeInsnNode;

/**
 * Rewrites a copy of a mixin class node so that every reference to the mixin class (member owners,
 * descriptors, signatures, type instructions, invokedynamic handles and arguments, constants, frames,
 * local variables) names the target instead, and renames the mixin's own methods given in renames
 * (key name + desc) together with every call and handle to them.
 */
record Retarget(String from, String to, Map<String, String> renames) {
    void apply(ClassNode node) {
        for (FieldNode field : node.fields) {
            field.desc = type(field.desc);
            field.signature = type(field.signature);
        }
        for (MethodNode method : node.methods) {
            method.name = this.renames.getOrDefault(method.name + method.desc, method.name);
            method.desc = type(method.desc);
            method.signature = type(method.signature);
            for (AbstractInsnNode insn : method.instructions) {
                apply(insn);
            }
            for (TryCatchBlockNode block : method.tryCatchBlocks) {
                block.type = type(block.type);
            }
            for (LocalVariableNode local : method.localVariables == null ? List.<LocalVariableNode>of() : method.localVariables) {
                local.desc = type(local.desc);
                local.signature = type(local.signature);
            }
        }
    }

    private void apply(AbstractInsnNode insn) {
        if (insn instanceof FieldInsnNode field) {
            field.owner = type(field.owner);
            field.desc = type(field.desc);
        } else if (insn instanceof MethodInsnNode call) {
            call.name = method(call.owner, call.name, call.desc);
            call.owner = type(call.owner);
            call.desc = type(call.desc);
        } else if (insn instanceof TypeInsnNode type) {
            type.desc = type(type.desc);
        } else if (insn instanceof MultiANewArrayInsnNode array) {
            array.desc = type(array.desc);
        } else if (insn instanceof LdcInsnNode ldc) {
            ldc.cst = value(ldc.cst);
        } else if (insn instanceof InvokeDynamicInsnNode indy) {
            indy.desc = type(indy.desc);
            indy.bsm = (Handle) value(indy.bsm);
            for (int i = 0; i < indy.bsmArgs.length; i++) {
                indy.bsmArgs[i] = value(indy.bsmArgs[i]);
            }
        } else if (insn instanceof FrameNode frame) {
            frame.local = frame.local == null ? null : frame.local.stream().map(this::frameType).toList();
            frame.stack = frame.stack == null ? null : frame.stack.stream().map(this::frameType).toList();
        }
    }

    private Object frameType(Object value) {
        return value instanceof String name ? type(name) : value;
    }

    /** A constant or bootstrap argument: types and handles are retargeted, strings and numbers kept. */
    private Object value(Object value) {
        if (value instanceof Type type && type.getSort() >= Type.ARRAY) {
            return Type.getType(type(type.getDescriptor()));
        }
        if (value instanceof Handle handle) {
            return new Handle(handle.getTag(), type(handle.getOwner()),
                method(handle.getOwner(), handle.getName(), handle.getDesc()), type(handle.getDesc()), handle.isInterface());
        }
        return value;
    }

    private String method(String owner, String name, String desc) {
        return owner.equals(this.from) ? this.renames.getOrDefault(name + desc, name) : name;
    }

    /** An internal name, descriptor or signature with the mixin class replaced by the target. */
    private String type(String text) {
        if (text == null || text.equals(this.from)) {
            return text == null ? null : this.to;
        }
        return text.replace("L" + this.from + ";", "L" + this.to + ";").replace("L" + this.from + "<", "L" + this.to + "<");
    }
}
