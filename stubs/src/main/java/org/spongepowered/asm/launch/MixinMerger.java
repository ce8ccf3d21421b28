// Stand-in for Mixin's class merger: applies what Sydevex's mixins use to one target class.
package org.spongepowered.asm.launch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.LineNumberNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Merges mixins into one target class node: copies their fields and methods (not {@code @Shadow} ones,
 * not constructors) with their initializers, points their references to themselves at the target,
 * adds the {@code @Inject} callbacks at HEAD, TAIL and RETURN, and implements {@code @Accessor} interfaces.
 */
final class MixinMerger implements Opcodes {
    private static final String SHADOW = "Lorg/spongepowered/asm/mixin/Shadow;";
    private static final String MUTABLE = "Lorg/spongepowered/asm/mixin/Mutable;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private static final String[] BOXES = {null, "java/lang/Boolean", "java/lang/Character", "java/lang/Byte",
        "java/lang/Short", "java/lang/Integer", "java/lang/Float", "java/lang/Long", "java/lang/Double"};

    private final ClassNode target;
    /** Returns added by cancellable callbacks: not injection points for later RETURN and TAIL callbacks. */
    private final Set<AbstractInsnNode> injectedReturns = Collections.newSetFromMap(new IdentityHashMap<>());

    MixinMerger(ClassNode target) {
        this.target = target;
    }

    /** Merges one mixin; refs maps names as written in the mixin to "Lowner;name(desc)" or "Lowner;name:desc". */
    void merge(ClassNode mixin, Map<String, String> refs) {
        if ((mixin.access & ACC_INTERFACE) != 0) {
            mergeAccessors(mixin, refs);
            return;
        }
        // The mixin's references to itself point at the target; a copied method whose name the target has is renamed.
        Map<String, String> mapping = new HashMap<>(Map.of(mixin.name, this.target.name));
        for (MethodNode method : mixin.methods) {
            String name = method.name;
            // @Overwrite is not handled: a method whose name the target already has, with any
            // descriptor, is copied as name$1, name$2 and so on, leaving the target's method in
            // place, where Mixin with @Overwrite replaces it.
            for (int i = 1; copied(method) && find(this.target, name, null) != null; i++) {
                name = method.name + "$" + i;
            }
            mapping.put(mixin.name + "." + method.name + method.desc, name);
        }
        ClassNode mapped = new ClassNode();
        mixin.accept(new ClassRemapper(mapped, new SimpleRemapper(mapping)));

        for (FieldNode field : mapped.fields) {
            if (annotation(field.invisibleAnnotations, field.visibleAnnotations, SHADOW) == null) {
                this.target.fields.add(field);
            }
        }
        // Only fields and methods are copied; interfaces the mixin class implements are not added
        // to the target, unlike Mixin, which adds them.
        mapped.methods.stream().filter(MixinMerger::copied).forEach(this.target.methods::add);
        mergeInitializers(mapped);
        for (MethodNode handler : mapped.methods) {
            AnnotationNode inject = annotation(handler.invisibleAnnotations, handler.visibleAnnotations, INJECT);
            if (inject != null) {
                inject(mixin.name, refs, handler, inject);
            }
        }
    }

    private static boolean copied(MethodNode method) {
        return !method.name.startsWith("<") && (method.access & ACC_ABSTRACT) == 0
            && annotation(method.invisibleAnnotations, method.visibleAnnotations, SHADOW) == null;
    }

    /** Instance initializers go after each target constructor's super() call, static ones into its {@code <clinit>}. */
    private void mergeInitializers(ClassNode mapped) {
        MethodNode constructor = find(mapped, "<init>", null);
        MethodInsnNode superCall = constructor == null ? null : superCall(constructor, mapped);
        if (superCall != null) {
            for (MethodNode targetConstructor : this.target.methods) {
                MethodInsnNode call = targetConstructor.name.equals("<init>") ? superCall(targetConstructor, this.target) : null;
                if (call != null) {
                    targetConstructor.instructions.insert(call, copy(constructor, superCall));
                }
            }
        }
        MethodNode clinit = find(mapped, "<clinit>", null);
        if (clinit == null) {
            return;
        }
        MethodNode targetClinit = find(this.target, "<clinit>", "()V");
        if (targetClinit == null) {
            targetClinit = new MethodNode(ACC_STATIC, "<clinit>", "()V", null, null);
            targetClinit.instructions.add(new InsnNode(RETURN));
            this.target.methods.add(targetClinit);
        }
        targetClinit.instructions.insertBefore(returns(targetClinit, true).get(0), copy(clinit, null));
    }

    /** A constructor's super(...) call; null if it delegates to this(...) instead. */
    private static MethodInsnNode superCall(MethodNode constructor, ClassNode owner) {
        for (AbstractInsnNode insn : constructor.instructions) {
            if (insn instanceof MethodInsnNode call && call.getOpcode() == INVOKESPECIAL && call.name.equals("<init>")
                && (call.owner.equals(owner.superName) || call.owner.equals(owner.name))) {
                return call.owner.equals(owner.superName) ? call : null;
            }
        }
        return null;
    }

    /** A copy of a method's code after the given instruction (or all of it), without returns, frames and lines. */
    private static InsnList copy(MethodNode method, AbstractInsnNode after) {
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn instanceof LabelNode label) {
                labels.put(label, new LabelNode());
            }
        }
        InsnList copy = new InsnList();
        for (AbstractInsnNode insn = after == null ? method.instructions.getFirst() : after.getNext(); insn != null;
             insn = insn.getNext()) {
            if (insn.getOpcode() != RETURN && !(insn instanceof FrameNode) && !(insn instanceof LineNumberNode)) {
                copy.add(insn.clone(labels));
            }
        }
        return copy;
    }

    /** The return instructions of a method (not those of cancelled callbacks), or only the last one. */
    private List<AbstractInsnNode> returns(MethodNode method, boolean lastOnly) {
        List<AbstractInsnNode> returns = new ArrayList<>();
        for (AbstractInsnNode insn : method.instructions) {
            if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN && !this.injectedReturns.contains(insn)) {
                returns.add(insn);
            }
        }
        return lastOnly && !returns.isEmpty() ? returns.subList(returns.size() - 1, returns.size()) : returns;
    }

    private void inject(String mixinName, Map<String, String> refs, MethodNode handler, AnnotationNode inject) {
        // Of the @Inject attributes only cancellable, method and at are read; require, expect,
        // locals and allow are ignored, unlike in Mixin.
        boolean cancellable = Boolean.TRUE.equals(annotationValue(inject, "cancellable"));
        for (String method : MixinMerger.<List<String>>annotationValue(inject, "method")) {
            String[] reference = parse(refs.getOrDefault(method, method), '(');
            MethodNode targetMethod = find(this.target, reference[0], reference[1]);
            for (AnnotationNode at : MixinMerger.<List<AnnotationNode>>annotationValue(inject, "at")) {
                String point = annotationValue(at, "value");
                // Only HEAD, TAIL and RETURN are supported; any other injection point, such as
                // INVOKE, is reported and skipped rather than applied as Mixin would.
                if (targetMethod == null || !List.of("HEAD", "TAIL", "RETURN").contains(point)) {
                    System.err.println("[Mixin] " + mixinName + ": cannot inject into " + method + " at " + point);
                } else if (point.equals("HEAD")) {
                    injectAt(targetMethod, null, handler, cancellable);
                } else {
                    for (AbstractInsnNode ret : returns(targetMethod, point.equals("TAIL"))) {
                        injectAt(targetMethod, ret, handler, cancellable);
                    }
                }
            }
        }
    }

    /** Calls the handler before the given return instruction (null: at the start of the method). */
    private void injectAt(MethodNode method, AbstractInsnNode before, MethodNode handler, boolean cancellable) {
        Type returnType = Type.getReturnType(method.desc);
        boolean returnable = returnType.getSort() != Type.VOID;
        InsnList code = new InsnList();
        int value = before != null && returnable ? method.maxLocals : -1;
        if (value >= 0) {
            method.maxLocals += returnType.getSize();
            code.add(new VarInsnNode(returnType.getOpcode(ISTORE), value));
        }
        int callback = method.maxLocals++;
        code.add(new TypeInsnNode(NEW, returnable ? CIR : CI));
        code.add(new InsnNode(DUP));
        code.add(new LdcInsnNode(method.name));
        code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
        if (value >= 0) {
            code.add(new VarInsnNode(returnType.getOpcode(ILOAD), value));
            box(code, returnType);
        }
        code.add(new MethodInsnNode(INVOKESPECIAL, returnable ? CIR : CI, "<init>",
            value >= 0 ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V", false));
        code.add(new VarInsnNode(ASTORE, callback));

        boolean staticHandler = (handler.access & ACC_STATIC) != 0;
        if (!staticHandler) {
            code.add(new VarInsnNode(ALOAD, 0));
        }
        Type[] targetArgs = Type.getArgumentTypes(method.desc);
        int slot = (method.access & ACC_STATIC) != 0 ? 0 : 1;
        // The handler gets the first n target arguments, n being its own parameter count less the
        // trailing callback: a handler (int, CallbackInfo) on a target (int, String) gets only the
        // int from slot 1; captured locals, which Mixin can pass after the callback, are not
        // supported.
        for (int i = 0; i < Type.getArgumentTypes(handler.desc).length - 1; i++) {
            code.add(new VarInsnNode(targetArgs[i].getOpcode(ILOAD), slot));
            slot += targetArgs[i].getSize();
        }
        code.add(new VarInsnNode(ALOAD, callback));
        int invoke = staticHandler ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        code.add(new MethodInsnNode(invoke, this.target.name, handler.name, handler.desc, false));

        if (cancellable) {
            LabelNode proceed = new LabelNode();
            code.add(new VarInsnNode(ALOAD, callback));
            code.add(new MethodInsnNode(INVOKEVIRTUAL, CI, "isCancelled", "()Z", false));
            code.add(new JumpInsnNode(IFEQ, proceed));
            if (returnable) {
                code.add(new VarInsnNode(ALOAD, callback));
                code.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;", false));
                unbox(code, returnType);
            }
            InsnNode ret = new InsnNode(returnType.getOpcode(IRETURN));
            this.injectedReturns.add(ret);
            code.add(ret);
            code.add(proceed);
        }
        if (value >= 0) {
            code.add(new VarInsnNode(returnType.getOpcode(ILOAD), value));
        }
        if (before == null) {
            method.instructions.insert(code);
        } else {
            method.instructions.insertBefore(before, code);
        }
    }

    private static void box(InsnList code, Type type) {
        if (type.getSort() < Type.ARRAY) {
            String box = BOXES[type.getSort()];
            code.add(new MethodInsnNode(INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";", false));
        }
    }

    private static void unbox(InsnList code, Type type) {
        boolean primitive = type.getSort() < Type.ARRAY;
        code.add(new TypeInsnNode(CHECKCAST, primitive ? BOXES[type.getSort()] : type.getInternalName()));
        if (primitive) {
            code.add(new MethodInsnNode(INVOKEVIRTUAL, BOXES[type.getSort()], type.getClassName() + "Value",
                "()" + type.getDescriptor(), false));
        }
    }

    /** The target implements the accessor interface: a getter or setter of the named field per {@code @Accessor}. */
    private void mergeAccessors(ClassNode mixin, Map<String, String> refs) {
        this.target.interfaces.add(mixin.name);
        for (MethodNode method : mixin.methods) {
            String name = annotationValue(annotation(method.invisibleAnnotations, method.visibleAnnotations, ACCESSOR), "value");
            // An @Accessor without an explicit value is skipped, whereas Mixin infers the field
            // from a getX, isX or setX method name; @Invoker methods likewise get no
            // implementation here.
            if (name == null) {
                continue;
            }
            String[] reference = parse(refs.getOrDefault(name, name), ':');
            FieldNode field = this.target.fields.stream().filter(f -> f.name.equals(reference[0])
                && (reference[1] == null || f.desc.equals(reference[1]))).findFirst().orElse(null);
            if (field == null) {
                System.err.println("[Mixin] " + mixin.name + ": no field " + name + " in " + this.target.name);
                continue;
            }
            if (annotation(method.invisibleAnnotations, method.visibleAnnotations, MUTABLE) != null) {
                field.access &= ~ACC_FINAL;
            }
            Type type = Type.getType(field.desc);
            boolean getter = Type.getArgumentTypes(method.desc).length == 0;
            MethodNode accessor = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
            // Every accessor is built as an instance method using GETFIELD or PUTFIELD on this;
            // Mixin also generates static accessors for static fields, which this code does not.
            accessor.instructions.add(new VarInsnNode(ALOAD, 0));
            if (!getter) {
                accessor.instructions.add(new VarInsnNode(type.getOpcode(ILOAD), 1));
            }
            accessor.instructions.add(new FieldInsnNode(getter ? GETFIELD : PUTFIELD, this.target.name, field.name, field.desc));
            accessor.instructions.add(new InsnNode(getter ? type.getOpcode(IRETURN) : RETURN));
            this.target.methods.add(accessor);
        }
    }

    /** Splits "Lowner;name(desc)", "name(desc)", "Lowner;name:desc" or "name" into name and desc (or null). */
    private static String[] parse(String reference, char descStart) {
        int semicolon = reference.indexOf(';');
        int start = reference.indexOf(descStart);
        if (reference.startsWith("L") && semicolon >= 0 && (start < 0 || semicolon < start)) {
            reference = reference.substring(semicolon + 1);
            start = reference.indexOf(descStart);
        }
        if (start < 0) {
            return new String[] {reference, null};
        }
        return new String[] {reference.substring(0, start), reference.substring(descStart == ':' ? start + 1 : start)};
    }

    private static MethodNode find(ClassNode owner, String name, String desc) {
        return owner.methods.stream().filter(m -> m.name.equals(name) && (desc == null || m.desc.equals(desc)))
            .findFirst().orElse(null);
    }

    static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, String desc) {
        List<AnnotationNode> all = new ArrayList<>(invisible == null ? List.of() : invisible);
        all.addAll(visible == null ? List.of() : visible);
        return all.stream().filter(annotation -> annotation.desc.equals(desc)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    static <T> T annotationValue(AnnotationNode annotation, String name) {
        for (int i = 0; annotation != null && annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return (T) annotation.values.get(i + 1);
            }
        }
        return null;
    }
}
