[liao30]
bulletType=0
group=-1
num=2
speed=900
degree=85
waitTime=0
groupWaitTime=0.2
duration=2
model=3
degreeDelta=10
- end -
