// Stand-in for the networking library's request priority (not served).
package b.b.b;

public enum f {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
