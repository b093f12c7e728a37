/*
 * Stand-in for Fabric Loader's VersionPredicate: space-separated terms that must all hold, each
 * "*", a version (equal), or an operator (=, >=, <=, >, <, ~ same minor, ^ same major) and a version.
 */
package net.fabricmc.loader.api.metadata.version;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.impl.SemanticVersionImpl;

public interface VersionPredicate extends Predicate<Version> {

    static VersionPredicate parse(String predicate) throws VersionParsingException {
        List<Predicate<SemanticVersionImpl>> terms = new ArrayList<>();
        for (String term : predicate.trim().split("\\s+")) {
            if (term.equals("*")) {
                continue;
            }
            String operator = term.replaceAll("^([<>=~^]*).*$", "$1");
            // The bound is parsed as a plain version, so a wildcard such as 1.x throws here, while
            // Fabric Loader accepts it in predicates.
            SemanticVersionImpl bound = SemanticVersionImpl.parse(term.substring(operator.length()));
            terms.add(switch (operator) {
                case "", "=" -> version -> version.compareTo(bound) == 0;
                case ">=" -> version -> version.compareTo(bound) >= 0;
                case "<=" -> version -> version.compareTo(bound) <= 0;
                case ">" -> version -> version.compareTo(bound) > 0;
                case "<" -> version -> version.compareTo(bound) < 0;
                case "~" -> version -> version.compareTo(bound) >= 0 && version.component(0) == bound.component(0)
                        && version.component(1) == bound.component(1);
                case "^" -> version -> version.compareTo(bound) >= 0 && version.component(0) == bound.component(0);
                default -> throw new VersionParsingException("Bad version operator " + operator + " in " + predicate);
            });
        }
        return version -> version instanceof SemanticVersionImpl semantic && terms.stream().allMatch(term -> term.test(semantic));
    }
}
