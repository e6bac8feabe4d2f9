package oculus.internal;

interface IQuirksDb {
}
