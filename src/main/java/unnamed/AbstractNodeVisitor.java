/*
 * A default visitor in which every visit overload just walks the node's children in order.
 * Subclasses override only the node kinds they care about and can call visitSiblings to keep
 * descending into children.
 */
package unnamed;

public abstract class AbstractNodeVisitor implements NodeVisitor
{
	@Override
	public void visit(DocumentNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ElementNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(CallNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ExprNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(TitledDestination node) {
		visitSiblings(node);
	}

	@Override
	public void visit(BlockNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(FieldNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(MethodNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(LabelNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ReturnNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ArrayNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(LiteralNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(AssignNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(IfNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(LoopNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ActiveState2 node) {
		visitSiblings(node);
	}

	@Override
	public void visit(TryNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ThrowNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(CastNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(NameNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(TypeNode node) {
		visitSiblings(node);
	}

	@Override
	public void visit(ImportNode node) {
		visitSiblings(node);
	}

	/**
	 * Despite its name, this walks the children of node. It starts at getFirstChild and follows
	 * getNext links until null, so a node with no children does nothing. Because next is read
	 * before accept, a node that accept inserts right after curr is not visited in this pass.
	 */
	public void visitSiblings(ListNode node) {
		ListNode curr = node.getFirstChild();
		while (curr != null) {
			// take the next node first, accept() may detach the current one
			ListNode next = curr.getNext();
			curr.accept(this);
			curr = next;
		}
	}

}
