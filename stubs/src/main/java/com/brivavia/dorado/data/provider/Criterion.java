// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.data.provider;

public interface Criterion {
}
