package velrevex;

/**
 * Token type numbers of the tree walker; its token names are the parser's, so are its numbers.
 */
public interface Smalltalk2NormalTokenTypes extends SmalltalkTokenTypes {
}
