// Stand-in for the MMOItems plug-in (not served here): the item types of stubs/mmoitems.yml.
package net.Indyuce.mmoitems.manager;

import java.util.Collection;
import java.util.List;

import net.Indyuce.mmoitems.api.Type;

public class TypeManager {
    private final List<Type> types;

    public TypeManager(Collection<String> ids) {
        types = ids.stream().map(Type::new).toList();
    }

    public Collection<Type> getAll() {
        return types;
    }
}
