package unnamed;

public class CodeMethodWriter implements MethodVisitor {

    /**
     * The maximum stack size of this method.
     */
    public int maxStack;

    /**
     * The maximum number of local variables used by this method.
     */
    public int maxLocals;

    /**
     * The bytecode of this method.
     */
    public ByteVector code = new ByteVector();

    /**
     * The next method writer in the method list of the owning class writer.
     */
    public CodeMethodWriter next;

    /**
     * The class writer to which this method must be added.
     */
    public final ConstantPool classWriter;

    /**
     * The access flags of this method.
     */
    public int access;

    /**
     * The index of the constant pool entry that contains the name of this
     * method.
     */
    public final int nameIndex;

    /**
     * The index of the constant pool entry that contains the descriptor of this
     * method.
     */
    public final int descriptorIndex;

    /**
     * The number of exceptions that can be thrown by this method.
     */
    public int exceptionCount;

    /**
     * The exceptions that can be thrown by this method.
     */
    public int[] exceptionIndexes;

    /**
     * Constructs a new {@link CodeMethodWriter}.
     *
     * @param access     the method's access flags.
     * @param name       the method's name.
     * @param descriptor the method's descriptor.
     * @param signature  the method's signature. May be {@literal null}.
     * @param exceptions the internal names of the method's exceptions. May be
     *                   {@literal null}.
     */
    public CodeMethodWriter(final ConstantPool classWriter, final int access, final String name, final String descriptor, final String signature, final String[] exceptions) {
        if (classWriter.firstMethod == null) {
            classWriter.firstMethod = this;
        } else {
            classWriter.lastMethod.next = this;
        }
        classWriter.lastMethod = this;
        this.classWriter = classWriter;
        this.access = access;
        nameIndex = classWriter.newUTF8(name);
        descriptorIndex = classWriter.newUTF8(descriptor);
        if (exceptions != null && exceptions.length > 0) {
            exceptionCount = exceptions.length;
            exceptionIndexes = new int[exceptionCount];
            for (int i = 0; i < exceptionCount; i++) {
                exceptionIndexes[i] = classWriter.newClass(exceptions[i]).index;
            }
        }
    }


    // ----------------------------------------------------------------------------------------------

    @Override
    public void visitIincInsn(final int var, final int increment) {
        code.putByte(132 /* IINC */)
            .put11(var, increment);
    }

    @Override
    public void visitIntInsn(final int opcode, final int operand) {
        code.put11(opcode, operand);
    }

    //-------------------------------------------------------------------------

    @Override
    public void visitLdcInsn(final Object cst) {
        ConstantItem cstItem = classWriter.newConst(cst);
        int cstIndex = cstItem.index;
        int cstItemType = cstItem.type;
        if (cstItemType == 5/*CONST_LONG*/ || cstItemType == 6/*CONST_DOUBLE*/) {
            code.put12(20 /* LDC2_W */, cstIndex);
        } else {
            if (cstIndex >= 256) {
                code.put12(19 /* LDC_W */, cstIndex);
            } else {
                code.put11(18 /* LDC */, cstIndex);
            }
        }
    }

    //-------------------------------------------------------------------------

    @Override
    public void visitFieldInsn(final int opcode, final String owner, final String name, final String descriptor) {
        ConstantItem fieldRefConstantItem = classWriter.newField(owner, name, descriptor);
        code.put12(opcode, fieldRefConstantItem.index);
    }

    @Override
    public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor) {
        boolean isInterface = opcode == 185;
        ConstantItem castIndex = classWriter.newMethod(owner, name, descriptor, isInterface);
        int argSize = castIndex.argSize;
        if (isInterface) {
            if (argSize == 0) {
                argSize = ArgumentSizes.compute(descriptor);
                castIndex.argSize = argSize;
            }
            code.put12(185 /* INVOKEINTERFACE */, castIndex.index)
                .put11(argSize >> 2/*单位是4*/, 0);
        } else {
            code.put12(opcode, castIndex.index);
        }
    }

    @Override
    public void visitTypeInsn(final int opcode, final String type) {
        ConstantItem classItem = classWriter.newClass(type);
        code.put12(opcode, classItem.index);
    }

    @Override
    public void visitInsn(int opcode) {
        code.putByte(opcode);
    }

    @Override
    public void visitVarInsn(final int opcode, final int var) {
        if (var < 4 && opcode != 169 /* RET */) {
            // short form xLOAD_n / xSTORE_n
            int shortOpcode = (opcode < 54 ? ((opcode - 21) << 2) + 26 : ((opcode - 54) << 2) + 59) + var;
            code.putByte(shortOpcode);
        } else if (var >= 256) {
            code.putByte(196 /* WIDE */)
                .put12(opcode, var);
        } else {
            code.put11(opcode, var);
        }
    }

    @Override
    public void visitJumpInsn(int opcode, StackMapFrames branch) {
        if ((branch.status & 2) != 0 && branch.position - code.length < Short.MIN_VALUE) {
            throw new UnsupportedOperationException();
        }
        code.putByte(opcode);
        branch.put(this, code, code.length - 1, opcode == 200 /* GOTO_W */);
    }

    @Override
    public void visitLabel(final StackMapFrames branch) {
        branch.resolve(this, code.length, code.data);
    }

    // ----------------------------------------------------------------------------------------------

    @Override
    public void visitMaxs(final int maxStack, final int maxLocals) {
        this.maxStack = maxStack;
        this.maxLocals = maxLocals;
    }

    /**
     * Returns the size in bytes of the method_info structure written by {@link #write}.
     *
     * @return the size of the method_info structure of this method.
     */
    public final int computeSize() {
        int size = 8;
        if (code.length > 0) {
            int codeAttributeSize = 2 + 4 + 4;
            codeAttributeSize += code.length + 2 + 2 + 2 + 2;
            classWriter.newUTF8("Code");
            size += codeAttributeSize;
        }
        if (exceptionCount > 0) {
            int exceptionAttributeSize = 8 + 2 * exceptionCount;
            classWriter.newUTF8("Exceptions");
            size += exceptionAttributeSize;
        }
        return size;
    }

    /**
     * Writes a method_info structure containing this method's information.
     *
     * @param out where the content of this method_info structure must be written
     */
    public final void write(final ByteVector out) {
        // strips the internal flags above the 16-bit class-file access flags
        out.putShort(access & ~0x60000).putShort(nameIndex).putShort(descriptorIndex);

        int attributeCount = 0;
        if (code.length > 0) {
            ++attributeCount;
        }
        if (exceptionCount > 0) {
            ++attributeCount;
        }
        out.putShort(attributeCount);
        if (code.length > 0) {
            int size = 12 + code.length;

            out.putShort(classWriter.newUTF8("Code"))
                .putInt(size + 0);
            out.putShort(maxStack)
                .putShort(maxLocals);
            out.putInt(code.length)
                .putByteArray(code.data, 0, code.length);
            out.putShort(0);
            out.putShort(0);
        }
        if (exceptionCount > 0) {
            int size = 2 + 2 * exceptionCount;
            out.putShort(classWriter.newUTF8("Exceptions"))
                .putInt(size);
            out.putShort(exceptionCount);
            for (int i = 0; i < exceptionCount; ++i) {
                out.putShort(exceptionIndexes[i]);
            }
        }
    }

    @Override
    public void visitEnd() {

    }
}
