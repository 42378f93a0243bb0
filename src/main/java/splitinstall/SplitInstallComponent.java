/*
 * Wires the split-install object graph by hand from a SplitInstallModule and exposes the result as
 * splitInstallManager. The constructor builds each factory from providers built before it, so
 * construction order follows dependency order. Most results pass through the same check that wraps
 * them in inject.CachingProvider unless they already are one. contextFactory is shared unwrapped
 * as the root, while coreProvider, executor, tripleProvider and instanceFactory3 are shared by
 * many factories. Two DelegateProvider instances are handed out before their targets exist and are
 * bound later, which lets the graph refer back to itself.
 */
package splitinstall;

public final class SplitInstallComponent {
  public final inject.ValueProvider<InstallManager> splitInstallManager;

  public SplitInstallComponent(final SplitInstallModule module) {
    final ContextFactory contextFactory = new ContextFactory(module);
    final SingleDependencyFactory contextBinding = new SingleDependencyFactory(contextFactory, 4);
    // Reads CachingProvider's static marker; the value itself is not used.
    final Object uninitialized = inject.CachingProvider.UNINITIALIZED;
    inject.ValueProvider wrappedProvider3;
    // The cast to Object keeps this instanceof legal even when the declared class could never be a
    // CachingProvider; where the declared type is ValueProvider, no cast is needed.
    if ((Object) contextBinding instanceof inject.CachingProvider) {
      wrappedProvider3 = contextBinding;
    } else {
      wrappedProvider3 = new inject.CachingProvider(contextBinding);
    }
    // coreProvider combines the raw context with the wrapped context binding, and many later
    // factories take it as a dependency.
    final inject.ValueProvider coreFactory = new factories.PairFactory(contextFactory, wrappedProvider3, 1);
    final inject.ValueProvider coreProvider;
    if (coreFactory instanceof inject.CachingProvider) {
      coreProvider = coreFactory;
    } else {
      coreProvider = new inject.CachingProvider(coreFactory);
    }
    // Shared static factories get the same wrapping; the wrapped result, executor, is then reused
    // by reference in many places.
    final shared.SharedFactory instanceFactory = SharedFactoryHolder.instance;
    final inject.ValueProvider executor;
    if ((Object) instanceFactory instanceof inject.CachingProvider) {
      executor = instanceFactory;
    } else {
      executor = new inject.CachingProvider(instanceFactory);
    }
    // delegate3 wraps a static ProviderHolder instance and goes to tripleFactory, septFactory,
    // secondQuadFactory and managerFactory.
    final inject.ValueProvider instanceFactory2 = bindings.ProviderHolder.instance;
    final inject.ValueProvider delegate3;
    if (instanceFactory2 instanceof inject.CachingProvider) {
      delegate3 = instanceFactory2;
    } else {
      delegate3 = new inject.CachingProvider(instanceFactory2);
    }
    final factories.TripleFactory tripleFactory = new factories.TripleFactory(coreProvider, wrappedProvider3, delegate3, 2);
    final inject.ValueProvider tripleProvider;
    if ((Object) tripleFactory instanceof inject.CachingProvider) {
      tripleProvider = tripleFactory;
    } else {
      tripleProvider = new inject.CachingProvider(tripleFactory);
    }
    // delegate4 is built from the raw context, executor and tripleProvider and is used only by
    // finalTripleFactory.
    final factories.TripleFactory contextTripleFactory = new factories.TripleFactory(contextFactory, executor, tripleProvider, 1);
    final inject.ValueProvider delegate4;
    if ((Object) contextTripleFactory instanceof inject.CachingProvider) {
      delegate4 = contextTripleFactory;
    } else {
      delegate4 = new inject.CachingProvider(contextTripleFactory);
    }
    // delegate5 is used only as the first dependency of contextSeptFactory.
    final SingleDependencyFactory contextSingleFactory = new SingleDependencyFactory(contextFactory, 0);
    final inject.ValueProvider delegate5;
    if ((Object) contextSingleFactory instanceof inject.CachingProvider) {
      delegate5 = contextSingleFactory;
    } else {
      delegate5 = new inject.CachingProvider(contextSingleFactory);
    }
    // lateProvider has no delegate yet. The factories below receive it now, and it is bound to
    // delegate18 near the end, whose own dependencies lead back through delegate15 and delegate16
    // to lateProvider itself.
    final inject.DelegateProvider lateProvider = new inject.DelegateProvider();
    final DefaultFactory defaults = DefaultsHolder.defaultExecutor;
    final inject.ValueProvider instanceFactory3;
    if ((Object) defaults instanceof inject.CachingProvider) {
      instanceFactory3 = defaults;
    } else {
      instanceFactory3 = new inject.CachingProvider(defaults);
    }
    // quadFactory is the first factory to receive lateProvider while it is still unbound.
    final FourDependencyFactory quadFactory = new FourDependencyFactory(coreProvider, lateProvider, executor, instanceFactory3, 1);
    final inject.ValueProvider delegate6;
    if ((Object) quadFactory instanceof inject.CachingProvider) {
      delegate6 = quadFactory;
    } else {
      delegate6 = new inject.CachingProvider(quadFactory);
    }
    // lateInnerProvider is likewise passed to quintFactory before it is bound to delegate16.
    final inject.DelegateProvider lateInnerProvider = new inject.DelegateProvider();
    final FiveDependencyFactory quintFactory = new FiveDependencyFactory(coreProvider, lateProvider, lateInnerProvider, executor, tripleProvider, 0);
    final inject.ValueProvider delegate7;
    if ((Object) quintFactory instanceof inject.CachingProvider) {
      delegate7 = quintFactory;
    } else {
      delegate7 = new inject.CachingProvider(quintFactory);
    }
    // The two single-dependency factories over coreProvider differ only in their int argument, so
    // they are separate providers.
    final SingleDependencyFactory firstCoreFactory = new SingleDependencyFactory(coreProvider, 5);
    final inject.ValueProvider delegate8;
    if ((Object) firstCoreFactory instanceof inject.CachingProvider) {
      delegate8 = firstCoreFactory;
    } else {
      delegate8 = new inject.CachingProvider(firstCoreFactory);
    }
    final SingleDependencyFactory secondCoreFactory = new SingleDependencyFactory(coreProvider, 3);
    final inject.ValueProvider delegate9;
    if ((Object) secondCoreFactory instanceof inject.CachingProvider) {
      delegate9 = secondCoreFactory;
    } else {
      delegate9 = new inject.CachingProvider(secondCoreFactory);
    }
    // septFactory takes delegate6, the wrapped quadFactory; delegate6 also goes to
    // secondQuintFactory, secondQuadFactory, both nine-dependency factories and managerFactory.
    final SevenDependencyFactory septFactory = new SevenDependencyFactory(coreProvider, lateProvider, delegate6, instanceFactory3, executor, delegate3, tripleProvider, 1);
    final inject.ValueProvider delegate10;
    if ((Object) septFactory instanceof inject.CachingProvider) {
      delegate10 = septFactory;
    } else {
      delegate10 = new inject.CachingProvider(septFactory);
    }
    final factories.PairFactory corePairFactory = new factories.PairFactory(coreProvider, lateProvider, 2);
    final inject.ValueProvider delegate11;
    if ((Object) corePairFactory instanceof inject.CachingProvider) {
      delegate11 = corePairFactory;
    } else {
      delegate11 = new inject.CachingProvider(corePairFactory);
    }
    // secondQuintFactory shares four dependencies with quadFactory and adds delegate6, the
    // quadFactory provider itself.
    final FiveDependencyFactory secondQuintFactory = new FiveDependencyFactory(coreProvider, lateProvider, delegate6, instanceFactory3, executor, 1);
    final inject.ValueProvider delegate12;
    if ((Object) secondQuintFactory instanceof inject.CachingProvider) {
      delegate12 = secondQuintFactory;
    } else {
      delegate12 = new inject.CachingProvider(secondQuintFactory);
    }
    // delegate13 reaches lateProvider, so secondQuadFactory also depends on the late binding.
    final SingleDependencyFactory delegateSingleFactory = new SingleDependencyFactory(lateProvider, 1);
    final inject.ValueProvider delegate13;
    if ((Object) delegateSingleFactory instanceof inject.CachingProvider) {
      delegate13 = delegateSingleFactory;
    } else {
      delegate13 = new inject.CachingProvider(delegateSingleFactory);
    }
    final FourDependencyFactory secondQuadFactory = new FourDependencyFactory(delegate6, coreProvider, delegate13, delegate3, 2);
    final inject.ValueProvider delegate14;
    if ((Object) secondQuadFactory instanceof inject.CachingProvider) {
      delegate14 = secondQuadFactory;
    } else {
      delegate14 = new inject.CachingProvider(secondQuadFactory);
    }
    // delegate15 gathers nine providers, including lateProvider and most of those built since
    // delegate6.
    final NineDependencyFactory nonetFactory = new NineDependencyFactory(delegate6, lateProvider, delegate7, delegate8, delegate9, delegate10, delegate11, delegate12, delegate14, 1);
    final inject.ValueProvider delegate15;
    if ((Object) nonetFactory instanceof inject.CachingProvider) {
      delegate15 = nonetFactory;
    } else {
      delegate15 = new inject.CachingProvider(nonetFactory);
    }
    // instanceFactory4 comes from a static holder like executor and goes to contextNonetFactory
    // and managerFactory.
    final DefaultFactory fallbackDefaults = FallbackDefaultsHolder.instance;
    final inject.ValueProvider instanceFactory4;
    if ((Object) fallbackDefaults instanceof inject.CachingProvider) {
      instanceFactory4 = fallbackDefaults;
    } else {
      instanceFactory4 = new inject.CachingProvider(fallbackDefaults);
    }
    final extras.ExtraFactory extraFactory = ExtraFactoryHolder.instance;
    final inject.ValueProvider instanceFactory5;
    if ((Object) extraFactory instanceof inject.CachingProvider) {
      instanceFactory5 = extraFactory;
    } else {
      instanceFactory5 = new inject.CachingProvider(extraFactory);
    }
    // delegate16 becomes the target of lateInnerProvider; it takes the fallback and extra shared
    // factories as well as delegate15.
    final NineDependencyFactory contextNonetFactory = new NineDependencyFactory(contextFactory, delegate6, delegate15, lateProvider, executor, instanceFactory4, instanceFactory3, instanceFactory5, tripleProvider, 0);
    final inject.ValueProvider delegate16;
    if ((Object) contextNonetFactory instanceof inject.CachingProvider) {
      delegate16 = contextNonetFactory;
    } else {
      delegate16 = new inject.CachingProvider(contextNonetFactory);
    }
    // A delegate may be bound only once.
    if (lateInnerProvider.delegate != null) {
      throw new IllegalStateException();
    }
    // Until this assignment the delegate field is null, so nothing may resolve lateInnerProvider
    // earlier.
    lateInnerProvider.delegate = delegate16;
    // contextSeptFactory receives lateInnerProvider after its binding, and its provider feeds
    // delegate18.
    final SevenDependencyFactory contextSeptFactory = new SevenDependencyFactory(delegate5, lateInnerProvider, executor, contextFactory, wrappedProvider3, instanceFactory3, tripleProvider, 0);
    final inject.ValueProvider delegate17;
    if ((Object) contextSeptFactory instanceof inject.CachingProvider) {
      delegate17 = contextSeptFactory;
    } else {
      delegate17 = new inject.CachingProvider(contextSeptFactory);
    }
    // delegate18 combines the context, delegate4 and delegate17 and becomes lateProvider's target.
    final factories.TripleFactory finalTripleFactory = new factories.TripleFactory(contextFactory, delegate4, delegate17, 3);
    final inject.ValueProvider delegate18;
    if ((Object) finalTripleFactory instanceof inject.CachingProvider) {
      delegate18 = finalTripleFactory;
    } else {
      delegate18 = new inject.CachingProvider(finalTripleFactory);
    }
    if (lateProvider.delegate != null) {
      throw new IllegalStateException();
    }
    // Binding lateProvider last closes the loop: delegate18 depends, through delegate17,
    // lateInnerProvider and delegate16, on lateProvider.
    lateProvider.delegate = delegate18;
    final factories.SingleFactory contextOnlyFactory = new factories.SingleFactory(contextFactory, 3);
    final inject.ValueProvider delegate19;
    if ((Object) contextOnlyFactory instanceof inject.CachingProvider) {
      delegate19 = contextOnlyFactory;
    } else {
      delegate19 = new inject.CachingProvider(contextOnlyFactory);
    }
    // managerFactory draws on both late-bound providers, which are bound by this point, plus the
    // shared context, executor and default providers.
    final TenDependencyFactory managerFactory = new TenDependencyFactory(coreProvider, lateProvider, lateInnerProvider, delegate19, delegate6, executor,
        instanceFactory4, instanceFactory3, delegate3, tripleProvider);
    final inject.ValueProvider instanceFactory6;
    if ((Object) managerFactory instanceof inject.CachingProvider) {
      instanceFactory6 = managerFactory;
    } else {
      instanceFactory6 = new inject.CachingProvider(managerFactory);
    }
    // Constructed but not kept.
    new factories.PairFactory(instanceFactory6, contextFactory, 3);
    // delegate20 wraps a single-dependency factory over the raw context and feeds only
    // managerQuadFactory.
    final SingleDependencyFactory lastContextFactory = new SingleDependencyFactory(contextFactory, 2);
    final inject.ValueProvider delegate20;
    if ((Object) lastContextFactory instanceof inject.CachingProvider) {
      delegate20 = lastContextFactory;
    } else {
      delegate20 = new inject.CachingProvider(lastContextFactory);
    }
    // The last provider combines the context, coreProvider, the wrapped managerFactory and
    // delegate20, and it is what the component exposes.
    final FourDependencyFactory managerQuadFactory = new FourDependencyFactory(contextFactory, coreProvider, instanceFactory6, delegate20, 0);
    final inject.ValueProvider delegate21;
    if ((Object) managerQuadFactory instanceof inject.CachingProvider) {
      delegate21 = managerQuadFactory;
    } else {
      delegate21 = new inject.CachingProvider(managerQuadFactory);
    }
    this.splitInstallManager = delegate21;
  }
}
