/* XingXingMVC: the framework's form validation script, linked by DefaultRender right after <head> of every page it renders. */
