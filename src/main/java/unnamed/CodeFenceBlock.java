package unnamed;

public class CodeFenceBlock extends BlockParserBase {

  public final AssignNode state = new AssignNode();
  public StringBuilder contents = new StringBuilder();
  public String info;

  public CodeFenceBlock(char fenceChar, int length, int indent) {
    state.setFenceChar(fenceChar);
    state.setFenceLength(length);
    state.setFenceIndent(indent);
  }

  public static class Factory extends BlockParserFactoryBase {

    @Override
    public BlockStartResult tryStart(PersonalParams state, ParserContext parser) {
      int indent = state.getIndent();
      if (indent >= ParseUtil.CODE_BLOCK_INDENT) {
        return BlockStartResult.none();
      }

      int nextNonSpace = state.getNextNonSpaceIndex();
      CharSequence line = state.getLine();
      CodeFenceBlock fence = tryOpenFence(line, nextNonSpace, indent);
      if (fence != null) {
        return BlockStartResult.of(fence)
            .atIndex(nextNonSpace + fence.state.getFenceLength());
      }
      return BlockStartResult.none();
    }
  }

  public static CodeFenceBlock tryOpenFence(CharSequence line, int index, int indent) {
    int backticks = 0;
    int tildes = 0;
    int len = line.length();
    loop:
    for (int i = index; i < len; i++) {
      char c = line.charAt(i);
      switch (c) {
        case '`':
          backticks++;
          break;
        case '~':
          tildes++;
          break;
        default:
          break loop;
      }
    }

    if (backticks >= 3 && tildes == 0) {
      // Backticks cannot occur in info string
      if (ParseUtil.find('`', line, index + backticks) != -1) {
        return null;
      } else {
        return new CodeFenceBlock('`', backticks, indent);
      }
    } else if (tildes >= 3 && backticks == 0) {
      return new CodeFenceBlock('~', tildes, indent);
    }
    return null;
  }

  @Override
  public void addLine(CharSequence line) {
    if (info == null) {
      info = line.toString();
    } else {
      contents.append(line);
      contents.append('\n');
    }
  }

  @Override
  public BlockContinueResult tryContinue(PersonalParams parserState) {
    int index = parserState.getNextNonSpaceIndex();
    int count = parserState.getIndex();
    CharSequence line = parserState.getLine();

    boolean noIndent = parserState.getIndent() < ParseUtil.CODE_BLOCK_INDENT;
    if (noIndent && isClosing(line, index)) {
      return BlockContinueResult.finished();
    }
    // skip optional spaces of fence indent
    int i = count;
    int length = state.getFenceIndent();
    int len = line.length();
    while (length > 0 && i < len && line.charAt(i) == ' ') {
      i++;
      length--;
    }
    return BlockContinueResult.atIndex(i);
  }

  /**
   * Check whether the line is a closing fence at specified index.
   *
   * @param line the full line string
   * @param index the 0-based index where the closing fence might begin
   * @return true if a closing fence starts at the specified index, false otherwise
   */
  public final boolean isClosing(CharSequence line, int index) {
    char fence = state.getFenceChar();
    int length = state.getFenceLength();
    int fenceLength = ParseUtil.skip(fence, line, index, line.length()) - index;
    if (fenceLength < length) {
      return false;
    }
    // The closing fence must be at least as long as the opening fence
    // and may only be followed by spaces or tabs
    int afterFence = ParseUtil.skipSpaceTab(line, index + fenceLength, line.length());
    return afterFence == line.length();
  }

  @Override
  public void closeBlock() {
    state.setInfo(EscapeUtil.unescape(info.trim()));
    String literal = contents.toString();
    state.setLiteral(literal);
  }

  @Override
  public BlockNode2 getBlock() {
    return state;
  }
}
